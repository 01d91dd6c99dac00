/*
 * Uploads stored log files one at a time, turning each file's JSON lines into a JSON array and
 * deleting the file once the server accepts it.
 */
package com.raldeza.dubbler.statistics;

import android.content.Context;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.sys.SYSStatLogWithTicketBuilder;
import com.raldeza.dubbler.api.sys.SysStatLogResponse;

import java.io.File;
import java.util.LinkedList;

final class LogUploadTask implements Runnable {
	
	final LinkedList<String> files;
	final Context context;
	
	LogUploadTask(LinkedList<String> files, Context ctx) {
		this.files = files;
		this.context = ctx;
	}

	@Override
	public void run() {
		for (String s : files) {
			File f = new File(s);
			// Paths whose files no longer exist are skipped.
			if (f.exists()) {
				StringBuilder builder = new StringBuilder();
				builder.append("[");
				// Each non-empty line is followed by a comma, so lines {a} and {b} give
				// "{a},{b},".
				String data = StatisUtils.readFileJoined(s, ",");
				builder.append(data);
				// drop the trailing separator
				builder.deleteCharAt(builder.length() - 1);
				builder.append("]");
				try {
					SYSStatLogWithTicketBuilder pb = new SYSStatLogWithTicketBuilder(builder.toString(), StatisUtils.buildFullInfo(context));
					SysStatLogResponse resp = ApiClient.execute(context, pb.getRequest());
					// Only a result of 0 deletes the file; otherwise it stays on disk and is sent
					// again on a later upload run.
					if (resp != null && resp.result == 0) {
						f.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
