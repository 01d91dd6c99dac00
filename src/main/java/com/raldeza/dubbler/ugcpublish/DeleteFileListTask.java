package com.raldeza.dubbler.ugcpublish;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Deletes the listed files; empty paths and files that do not exist are skipped.
 */
class DeleteFileListTask implements Runnable {

	final List<String> files;

	DeleteFileListTask(List<String> files) {
		this.files = files;
	}

	@Override
	public void run() {
		for (String path : files) {
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
}
