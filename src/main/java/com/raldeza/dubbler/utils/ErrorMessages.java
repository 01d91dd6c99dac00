package com.raldeza.dubbler.utils;

/**
 * Looks up the tips parsed from res/xml/error_tips into {@link AppUtils#appState}. Every
 * lookup returns null until the tips are parsed; an unknown key and code give the group's default.
 * AppUtils.ErrorMessages and AppUtils.Messages are this class under the names some callers use.
 */
public class ErrorMessages {

	protected ErrorMessages() {
	}

	public static String getMessage(String name) {
		XmlParamReader reader = AppUtils.appState;
		return reader == null ? null : reader.getTip(name);
	}

	public static String getMessage(String name, String key, int code) {
		XmlParamReader reader = AppUtils.appState;
		return reader == null ? null : reader.getTip(name, key, code);
	}

	public static String get(String name) {
		return getMessage(name);
	}

	public static String getString(String name) {
		return getMessage(name);
	}

	public static String getText(String name) {
		return getMessage(name);
	}

	public static String getErrorText(String name, String key, int code) {
		return getMessage(name, key, code);
	}

	public static String getErrorMessage(String name, String key, int code) {
		return getMessage(name, key, code);
	}
}
