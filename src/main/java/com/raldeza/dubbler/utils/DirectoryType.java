package com.raldeza.dubbler.utils;

/**
 * The app's storage directories, resolved by {@link StoragePaths}.
 */
public enum DirectoryType {
	DOWNLOAD_AUDIO("audio"),
	PICTURE("picture");

	final String folder;

	DirectoryType(String folder) {
		this.folder = folder;
	}
}
