package com.raldeza.dubbler.utils;

import java.io.File;

/**
 * Names of the local audio copies in the {@link DirectoryType#DOWNLOAD_AUDIO} directory. A
 * published feed's or comment's mp3 is copied there under the name its server id gives, so the
 * player finds it locally.
 */
public class AudioFileNames {

	public static String feedAudioFileName(long feedId) {
		return "feed_" + feedId + ".mp3";
	}

	public static String commentAudioFileName(long commentId) {
		return "comment_" + commentId + ".mp3";
	}

	/**
	 * The name of the feed with this id.
	 */
	public static String getFileName(long feedId) {
		return feedAudioFileName(feedId);
	}

	/**
	 * The name of the comment with this id.
	 */
	public static String buildFileName(long commentId) {
		return commentAudioFileName(commentId);
	}

	/**
	 * The files in the directory; empty when it is missing or not a directory.
	 */
	public static File[] listFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		return files == null ? new File[0] : files;
	}
}
