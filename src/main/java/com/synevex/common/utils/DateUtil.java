/*
 * Formats and parses date-time strings in the default time zone with one 24-hour pattern. A new
 * SimpleDateFormat is built on every call because instances of that class are not thread-safe and
 * must not be shared.
 */
package com.synevex.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类，导出与导入共用同一格式，导出的日期可以原样导回
 */
public class DateUtil {

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间
	 */
	public static String getDateTime() {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date());
	}

	/**
	 * 毫秒数转日期字符串
	 */
	public static String longToDate(long time) {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date(time));
	}

	/**
	 * 日期字符串转日期
	 */
	public static Date strToDateTime(String str) throws ParseException {
		// Throws ParseException when the start of the text does not match the pattern; any text
		// after a matching prefix is ignored.
		return new SimpleDateFormat(DATE_TIME_PATTERN).parse(str);
	}
}
