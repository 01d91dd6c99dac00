package com.raldeza.dubbler.ugcpublish;

import android.text.TextUtils;

import java.io.File;

/**
 * Deletes the given files; empty paths and files that do not exist are skipped.
 */
class DeleteFilePathsTask implements Runnable {

	final String[] filePaths;

	DeleteFilePathsTask(String[] filePaths) {
		this.filePaths = filePaths;
	}

	@Override
	public void run() {
		for (String path : filePaths) {
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
}
