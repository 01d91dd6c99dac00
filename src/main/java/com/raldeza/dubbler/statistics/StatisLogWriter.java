/*
 * Appends statistics records as JSON lines to rotating files in the app's files directory, and
 * lists the finished files for upload. One shared instance holds the open writer. The current
 * file's line count and its index, a millisecond time, are kept in the default SharedPreferences
 * under "log_lines" and "log_index", so rotation carries over across restarts. init must run
 * first, because the preferences, the editor and the directory are set only there. After 50 lines
 * the writer is closed and the next open chooses a new index, which gives a new file name.
 */
package com.raldeza.dubbler.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.raldeza.dubbler.prefs.UserPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

class StatisLogWriter {

	private static StatisLogWriter instance = new StatisLogWriter();
	private BufferedWriter writer = null;
	private Context context;
	private String logDir;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private StatisListener listener;
	
	private StatisLogWriter() {}

	public static StatisLogWriter getInstance() {
		return instance;
	}

	public static String formatTime(long ms) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
		return formatter.format(ms);
	}

	public static String writeLog(String identifier, int value, HashMap<String, String> kvs) {
		return instance.appendRecord(identifier, value, kvs);
	}

	/**
	 * commit writes synchronously, so the count is stored before the next record reads it.
	 */
	private void setLogLines(int lines) {
		editor.putInt("log_lines", lines);
		editor.commit();
	}
	
	/**
	 * Builds one flat JSON object. "sample" is the kvs "sample" entry, else 1, and the passed
	 * value goes into "value". Of kvs, category, extra1 to extra5 and expand are written; uid is
	 * written only when positive.
	 */
	static String buildLogJson(String identifier, int value, HashMap<String, String> kvs) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"time\":").append(System.currentTimeMillis()).append(",");
		
		long uid = UserPreferences.getInstance().getUserId();
		if (uid > 0) {
			sb.append("\"uid\":").append("\"").append(uid).append("\"").append(",");
		}
		sb.append("\"identifier\":").append("\"").append(identifier).append("\"").append(",");
		sb.append("\"sample\":").append(kvs != null && kvs.containsKey("sample") ? kvs.get("sample") : "1").append(",");
		sb.append("\"value\":").append(value).append(",");

		if (kvs != null) {
			if (kvs.containsKey("category")) {
				sb.append("\"category\":\"").append(kvs.get("category")).append("\",");
			}

			if (kvs.containsKey("extra1")) {
				sb.append("\"extra1\":\"").append(kvs.get("extra1")).append("\",");
			}

			if (kvs.containsKey("extra2")) {
				sb.append("\"extra2\":\"").append(kvs.get("extra2")).append("\",");
			}

			if (kvs.containsKey("extra3")) {
				sb.append("\"extra3\":\"").append(kvs.get("extra3")).append("\",");
			}

			if (kvs.containsKey("extra4")) {
				sb.append("\"extra4\":\"").append(kvs.get("extra4")).append("\",");
			}

			if (kvs.containsKey("extra5")) {
				sb.append("\"extra5\":\"").append(kvs.get("extra5")).append("\",");
			}

			if (kvs.containsKey("expand")) {
				sb.append("\"expand\":\"").append(kvs.get("expand")).append("\",");
			}
		}

		// Every field ends with a comma and "value" is always written, so the last character is
		// always a comma that must be removed.
		sb.deleteCharAt(sb.length()-1);
		sb.append("}");
		return sb.toString();
	}

	private void setLogIndex(long idx) {
		editor.putLong("log_index", idx);
		editor.commit();
	}

	/**
	 * Returns the JSON line that was written, or null when identifier is empty or no file could be
	 * opened; if the write fails, the line is still returned but the count is left unchanged.
	 */
	private synchronized String appendRecord(String identifier, int value, HashMap<String, String> kvs) {
		String log = null;

		if (TextUtils.isEmpty(identifier)) {
			return null;
		}

		int lines = getLogLines();

		// once the line limit is reached, close the writer so a new log file is opened
		if (lines >= 50) {
			closeWriter();
		}

		// Example: with 50 lines stored, the writer was just closed, openLogFile resets the count
		// to 0 under a new index, and after this write the count is 1.
		if (writer != null || openLogFile()) {
			log = buildLogJson(identifier, value, kvs);
			try {
				writer.write(log);
				writer.newLine();
				writer.flush();

				setLogLines(getLogLines() + 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return log;
	}
	
	private int getLogLines() {
		return prefs.getInt("log_lines", 0);
	}
	
	private long getLogIndex() {
		// The current time is only a fallback, used when init never stored an index; init stores
		// one, so the value stays fixed between rotations.
		return prefs.getLong("log_index", System.currentTimeMillis());
	}
	
	/**
	 * Callers close the writer before this runs, so no stream is left open on the old file when
	 * the index changes.
	 */
	private void rotateLogIfNeeded() {
		int lines = getLogLines();
		if (lines >= 50) {
			setLogIndex(System.currentTimeMillis());
			setLogLines(0);
		}
	}

	private boolean openLogFile() {
		boolean ok = true;

		File file = new File(logDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		rotateLogIfNeeded();

		long index = getLogIndex();
		String timestr = formatTime(index);
		String fileName = "statistics_log-" + timestr + "-" + String.valueOf(index) + ".txt";
		file = new File(logDir, fileName);

		writer = null;
		try {
			// The file is opened in append mode, so after a restart writing continues in the file
			// named by the stored index and does not overwrite it.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ok = false;
		} catch (IOException e) {
			e.printStackTrace();
			ok = false;
		}

		return ok;
	}


	public void init(Context ctx) {
		context = ctx;
		// logDir ends with a slash, which getPendingLogFiles relies on when it puts the directory
		// in front of bare file names.
		logDir = context.getFilesDir().getAbsolutePath() + File.separator + "dubbler_statis/";

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();

		if (!prefs.contains("log_index")) {
			setLogIndex(System.currentTimeMillis());
		}
	}

	public void setListener(StatisListener lsnr) {
		listener = lsnr;
	}

	/**
	 * Returns at most 20 finished log paths, newest first, or null when there are none; a full
	 * current file is closed and rotated first, so it becomes eligible for upload.
	 */
	LinkedList<String> getPendingLogFiles() {
		LinkedList<String> lst = null;

		int lines = getLogLines();
		if (lines >= 50) {
			closeWriter();
		}

		rotateLogIfNeeded();

		// the file currently being written is excluded
		final String currentFileSuffix = String.valueOf(getLogIndex()) + ".txt";

		File dir = new File(logDir);
		String[] names = dir.list(new LogFileFilter(this, currentFileSuffix));
		if (names != null && names.length > 0) {
			for (int i = 0; i < names.length; i++) {
				names[i] = logDir + names[i];
			}

			lst = new LinkedList<String>();
			for (String s : names) {
				lst.add(s);
			}

			Collections.sort(lst, new LogFileComparator(this));

			// only keep the 20 latest log files
			if (lst.size() > 20) {
				// After sorting, entries from position 20 onward are the oldest; they are deleted
				// from disk before the list is trimmed to match.
				for (int i = 20; i < lst.size(); i++) {
					File f = new File(lst.get(i));
					f.delete();
				}
			}
			while (lst.size() > 20) {
				lst.removeLast();
			}
		}

		return lst;
	}

	public void closeWriter() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// writer is cleared even when close fails, so the next record opens a file again.
		writer = null;
	}
}
