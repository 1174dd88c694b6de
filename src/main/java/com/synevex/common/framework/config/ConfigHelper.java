/*
 * Loads two property files from configs/ under the working directory once, when the class is first
 * used, and answers every lookup from those in-memory copies. A missing or unreadable file is
 * logged and leaves an empty set, so later lookups in it return null instead of failing. Files are
 * read as UTF-8 through a Reader, so non-ASCII values need no escaping.
 */
package com.synevex.common.framework.config;

import com.synevex.common.utils.FileUtil;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取工作目录 configs/ 下的配置文件
 */
public class ConfigHelper {

	/**
	 * Declared before the Properties fields because static fields initialize in textual order, and
	 * loadProperties logs through this logger while those fields are being initialized.
	 */
	private static final Logger log = LoggerFactory.getLogger(ConfigHelper.class);

	private static final String CONFIG_DIR = "configs/";

	private static Properties config = loadProperties("config.properties");

	private static Properties jetty = loadProperties("jettyServer.properties");

	/**
	 * configs/config.properties 中的值，没有时返回 null
	 */
	public static String getValue(String key) {
		return config.getProperty(key);
	}

	/**
	 * configs/jettyServer.properties 中的值，没有时返回 null
	 */
	public static String getJettyParameter(String key) {
		return jetty.getProperty(key);
	}

	/**
	 * 按UTF-8读取 configs/fileName，文件不存在或读取失败时返回空的 Properties
	 */
	public static Properties loadProperties(String fileName) {
		Properties prop = new Properties();
		try (Reader reader = new InputStreamReader(
				new FileInputStream(FileUtil.getFile(fileName, CONFIG_DIR)), "UTF-8")) {
			prop.load(reader);
		} catch (Exception e) {
			log.error("Loading " + fileName + " fails", e);
		}
		return prop;
	}
}
