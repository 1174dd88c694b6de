/*
 * Resolves paths against the working directory. dir and fileName are joined by plain
 * concatenation, so dir must end with a separator, as configs/ does.
 */
package com.synevex.common.utils;

import java.io.File;

/**
 * 文件工具类，路径相对于程序的工作目录
 */
public class FileUtil {

	/**
	 * 工作目录下 dir + fileName 的文件
	 */
	public static File getFile(String fileName, String dir) {
		return new File(System.getProperty("user.dir"), dir + fileName);
	}

	/**
	 * 工作目录下 dir + fileName 的绝对路径
	 */
	public static String getFilePath(String fileName, String dir) {
		return getFile(fileName, dir).getAbsolutePath();
	}
}
