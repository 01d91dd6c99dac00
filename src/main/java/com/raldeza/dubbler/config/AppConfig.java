/*
 * Holds app-wide settings: a static debug switch and two directory paths under the device's
 * external storage root.
 */
package com.raldeza.dubbler.config;

public class AppConfig {
    public static boolean debugEnabled = false;

    public static final String dubblerDir = android.os.Environment.getExternalStorageDirectory() + "/.dubbler/";
	public static final String dubblerLogDir = android.os.Environment.getExternalStorageDirectory() + "/.dubbler_log/";
	
	public static void log(String msg){
	}
}
