/*
 * Static logging entry points keyed by a tag string; the two-argument error and debug forms
 * forward to their three-argument overloads with a null throwable.
 */
package com.raldeza.dubbler.utils;

import com.raldeza.dubbler.config.AppConfig;

/**
 * Logger
 * 
 */
public class AppLogger {
	private static final String TAG = AppConfig.dubblerLogDir;

	private static AppLogger instance = null;

	public static void error(String tag, String log){
		error(tag, log, null);
	}
	
	public static void error(String tag, String log, Throwable tr){
	}
	
	public static void debug(String tag, String log){
		debug(tag, log, null);
	}
	
	public static void debug(String tag, String log, Throwable tr){
	}
}
