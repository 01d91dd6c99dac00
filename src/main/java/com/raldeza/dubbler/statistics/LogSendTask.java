/*
 * Sends one statistics record straight to the server on a worker thread, without going through the
 * log files.
 */
package com.raldeza.dubbler.statistics;

import android.content.Context;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.sys.SysStatLogBuilder;
import com.raldeza.dubbler.api.sys.SysStatLogResponse;
import com.raldeza.dubbler.prefs.UserPreferences;

final class LogSendTask implements Runnable {
	
	final Context context;
	final String json;

	LogSendTask(Context ctx, String data) {
		this.context = ctx;
		this.json = data;
	}

	@Override
	public void run() {
		try {
			// The single JSON object is wrapped in brackets to form a one-element array and is
			// sent with the device info from StatisUtils.buildFullInfo.
			SysStatLogBuilder pb = new SysStatLogBuilder("[" + json + "]", StatisUtils.buildFullInfo(context));
			SysStatLogResponse resp = ApiClient.execute(context, pb.getRequest());
			// Only a result of 0 clears the first-start flag; any failure is just printed and the
			// record is not retried.
			if (resp != null && resp.result == 0) {
				UserPreferences.getInstance().setFirstStart(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
