/*
 * Sends the feedback text and the app version code to the server, then reports the outcome to the
 * activity's callbackHandler. It sends message 0 for result 0, message 1 for result -1 and message
 * 2 for any exception; FeedbackHandler turns these into the done state, an error toast or a plain
 * dismiss.
 */
package com.raldeza.dubbler.activity.setting;

import android.util.Log;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.sys.SYSSendFeedbackBuilder;
import com.raldeza.dubbler.api.sys.SYSSendFeedbackResponse;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;

class FeedbackSubmitRunnable implements Runnable {

	final FeedbackActivity activity;
	final String content;

	FeedbackSubmitRunnable(FeedbackActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			Log.d("runnable---->", "get in runnable");
			SYSSendFeedbackResponse response = ApiClient.execute(activity.context, new SYSSendFeedbackBuilder(
						content, Integer.toString(AppUtils.getVersionCode(activity.context)), 1).getRequest());
			// A null response, or any result other than 0 and -1, sends no message to
			// callbackHandler.
			if (response != null) {
				if (response.result == 0) {
					activity.callbackHandler.sendEmptyMessage(0);
					AppLogger.error("feedback   result----------->", "success"+ content.length());
				} else if (response.result == -1) {
					activity.callbackHandler.sendEmptyMessage(1);
					AppLogger.error("feedback   result----------->", "fail");
				}
			}
		} catch (Exception e) {
			activity.logStatus(" NetWork Exception:" + e.getMessage());
			activity.callbackHandler.sendEmptyMessage(2);
		}

	}
}
