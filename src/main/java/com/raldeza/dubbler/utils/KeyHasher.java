package com.raldeza.dubbler.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 keys for cache file names and list checksums, and the short count labels.
 */
public class KeyHasher {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * The lower-case hex MD5 of the text's UTF-8 bytes; "" for null.
	 */
	public static String md5(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
				out[i * 2 + 1] = HEX[digest[i] & 0xf];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hash(CharSequence text) {
		return text == null ? "" : md5(text.toString());
	}

	/**
	 * The count as shown beside the icons: 999, 1.2K, 12K, 3.4M.
	 */
	public static String formatCount(int count) {
		if (count < 1000) {
			return String.valueOf(count);
		}
		if (count < 1000000) {
			return shortForm(count / 100, "K");
		}
		return shortForm(count / 100000, "M");
	}

	public static String format(int count) {
		return formatCount(count);
	}

	private static String shortForm(int tenths, String unit) {
		if (tenths >= 100 || tenths % 10 == 0) {
			return (tenths / 10) + unit;
		}
		return (tenths / 10) + "." + (tenths % 10) + unit;
	}
}
