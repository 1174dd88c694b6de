/*
 * Static converters between byte arrays, hex text, input streams and files; none of them keeps
 * state between calls.
 */
package com.synevex.common.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * 字节、十六进制字符串、流与文件之间的转换
 */
public class DataConvert {

	public static InputStream byteTOInputStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * 字节数组转十六进制字符串，每个字节两位
	 */
	public static String bytesToHexString(byte[] bytes) {
		// The 0xff mask makes a negative byte print as two digits, e.g. -1 gives ff instead of a
		// sign-extended value.
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串转字节数组，bytesToHexString 的逆运算
	 */
	public static byte[] hexStringToByte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair of characters becomes one byte, upper or lower case, e.g. 0aff gives {10,
			// -1}; a pair that is not hex throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static byte[] fileToBytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
