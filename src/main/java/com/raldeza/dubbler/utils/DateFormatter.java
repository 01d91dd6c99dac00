package com.raldeza.dubbler.utils;

/**
 * Times as the lists show them; timestamps are in milliseconds.
 */
public class DateFormatter {

	/**
	 * Local time as MM-dd HH:mm:ss.
	 */
	public static String formatTime(long timestamp) {
		return AppUtils.formatTime(timestamp);
	}

	public static String format(long timestamp) {
		return formatTime(timestamp);
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
