/*
 * Hashes a string to a lowercase hexadecimal MD5 digest and flips every character of a string with
 * a fixed XOR mask; both are stateless static helpers.
 */
package com.jalrovel.bailingniao.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 生成md5的算法
 */

public class Md5Util {
	public static String md5Hex(String message) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			System.out.println(ex.toString());
			ex.printStackTrace();
			// Callers get an empty string, not an exception, when no MD5 provider is available.
			return "";
		}

		// The text is encoded as UTF-8 first, so the digest does not depend on the platform's
		// default charset.
		byte[] digest = md.digest(message.getBytes(Charset.forName("UTF-8")));

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			int b = (0xFF & digest[i]);
			// if it is a single digit, make sure it have 0 in front (proper
			// padding)
			if (b < 0x10) {
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(b));
		}

		return hexString.toString();
	}

	/**
	 * 异或解码
	 */
	public static String xorDecode(String msg) {
		char[] array = msg.toCharArray();
		for (int i = 0; i < array.length; i++) {
			// The mask 116 is below 128, so only the low bits of each char change, and applying
			// this twice restores the original string.
			array[i] = (char) (array[i] ^ 116);
		}
		return new String(array);
	}

}
