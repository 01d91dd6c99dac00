package com.raldeza.dubbler.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and delete helpers.
 */
public class FileCopier {

	/**
	 * Copies the file, creating the target's directory; true only when all was written.
	 */
	public static boolean copy(String from, String to) {
		if (from == null || to == null || from.equals(to)) {
			return false;
		}
		File source = new File(from);
		if (!source.isFile()) {
			return false;
		}
		File target = new File(to);
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			target.delete();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Deletes the files, and directories with their content.
	 */
	public static void deleteFiles(File[] files) {
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file == null) {
				continue;
			}
			if (file.isDirectory()) {
				deleteFiles(file.listFiles());
			}
			file.delete();
		}
	}

	/** Closes the stream; a failure to close is only logged. */
	public static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
