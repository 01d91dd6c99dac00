package com.raldeza.dubbler.utils;

import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Storage checks and the working files of recording and publishing. The working files live in
 * one folder per kind (e.g. "dubpcm", "dubinterm", "dubmp3file") under the app's storage root.
 * The PCM files are 16-bit mono at 44100 Hz.
 */
public class AudioUtils {

	/** 2 bytes a sample, 44100 samples a second. */
	private static final long PCM_BYTES_PER_SECOND = 88200L;

	public static boolean isSdCardAvailable() {
		return AppUtils.isExternalStorageMounted();
	}

	public static boolean isExternalStorageMounted() {
		return AppUtils.isExternalStorageMounted();
	}

	/**
	 * Free bytes at the storage root, 0 when it can't be read.
	 */
	public static long getFreeSpace() {
		File dir = new File(StoragePaths.getRoot());
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		if (dir == null) {
			return 0L;
		}
		try {
			StatFs stat = new StatFs(dir.getPath());
			return stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return dir.getUsableSpace();
		}
	}

	public static long getAvailableSpace() {
		return getFreeSpace();
	}

	public static long getAvailableStorageSize() {
		return getFreeSpace();
	}

	/**
	 * The play time of a PCM file in milliseconds; 0 when it is missing.
	 */
	public static int getDuration(String pcmPath) {
		if (pcmPath == null) {
			return 0;
		}
		File file = new File(pcmPath);
		return file.isFile() ? (int) (file.length() * 1000L / PCM_BYTES_PER_SECOND) : 0;
	}

	public static int getAudioDuration(String pcmPath) {
		return getDuration(pcmPath);
	}

	/**
	 * The path of the named file in the folder, creating the folder; null when it can't be made.
	 * A name that already is an absolute path is kept.
	 */
	public static String getTempFilePath(String folder, String name) {
		if (name == null) {
			return null;
		}
		if (name.startsWith(File.separator)) {
			return name;
		}
		File dir = new File(StoragePaths.getRoot() + folder);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, name).getAbsolutePath();
	}

	public static String getPcmPath(String folder, String name) {
		return getTempFilePath(folder, name);
	}

	public static String getFilePath(String folder, String name) {
		return getTempFilePath(folder, name);
	}

	/**
	 * A stream on the named file in the folder; null when it can't be opened.
	 */
	public static FileOutputStream createOutputStream(String folder, String name, boolean append) {
		String path = getTempFilePath(folder, name);
		if (path == null) {
			return null;
		}
		try {
			return new FileOutputStream(path, append);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
