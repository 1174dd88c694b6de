package com.synevex.common.utils;

/**
 * 字符串工具类，isBlank、isNotBlank、equals 等沿用 commons-lang 的实现
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

}
