package com.raldeza.dubbler.utils;

import android.content.Context;

import com.raldeza.dubbler.config.AppConfig;

import java.io.File;

/**
 * Resolves and creates the app's storage directories under {@link AppConfig#dubblerDir}
 * (external storage). When init is asked for internal storage, or external storage is not
 * mounted at init, the app's private files directory is used instead.
 */
public class StoragePaths {

	private static volatile String root = AppConfig.dubblerDir;

	public static synchronized void init(Context context, boolean internal) {
		if ((internal || !AppUtils.isExternalStorageMounted()) && context != null) {
			root = new File(context.getFilesDir(), ".dubbler").getAbsolutePath() + File.separator;
		} else {
			root = AppConfig.dubblerDir;
		}
		initialize();
	}

	/**
	 * Creates every directory that is missing.
	 */
	public static void initialize() {
		for (DirectoryType type : DirectoryType.values()) {
			new File(getPath(type)).mkdirs();
		}
	}

	/**
	 * The directory, ending with a separator, so a file name can be appended.
	 */
	public static String getDirectory(DirectoryType type) {
		return getPath(type) + File.separator;
	}

	public static String getDirectoryPath(DirectoryType type) {
		return getDirectory(type);
	}

	/**
	 * The directory, without a trailing separator.
	 */
	public static String getPath(DirectoryType type) {
		return root + type.folder;
	}

	/**
	 * The app's root storage directory, ending with a separator.
	 */
	static String getRoot() {
		return root;
	}
}
