/*
 * Hashes a string with MessageDigest over its UTF-8 bytes and returns the digest as lowercase hex;
 * md5 and sha differ only in the algorithm name they pass.
 */
package com.mitanix.sdk.utils;

import java.security.MessageDigest;

/**
 * 摘要计算
 * 
 */
public class EncryptUtils {

	/**
	 * 返回MD5的加密后字符串
	 */
	public static String md5(String strSrc) {
		return encrypt(strSrc, "md5");
	}

	public static String sha(String strSrc) {
		return encrypt(strSrc, "sha");
	}

	private static String encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;
		byte[] bt;

		// Null, empty or whitespace-only input returns null without hashing.
		if (strSrc == null || strSrc.trim().length() == 0) {
			return null;
		}

		if (encName == null || encName.trim().length() == 0) {
			encName = "MD5";
		}

		try {
			md = MessageDigest.getInstance(encName);
			md.reset();
			bt = strSrc.getBytes("UTF-8");
			md.update(bt);
			strDes = hex(md.digest()); // to HexString
		} catch (Exception e) {
			// Any failure is printed and null is returned.
			e.printStackTrace();
		}
		return strDes;
	}

	private static String hex(byte[] arr) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; ++i) {
			// OR-ing in 0x100 forces three hex digits so leading zeros survive: byte 0x05 gives
			// 0x105, "105", then "05".
			sb.append(Integer.toHexString(arr[i] & 0xFF | 0x100).substring(1, 3));
		}
		return sb.toString();
	}
}
