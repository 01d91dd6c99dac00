/*
 * Handler that, on message 1, shows the activity's upload and download totals on its two buttons
 * and attaches a fresh StatisticsAdapter to the list.
 */
package com.raldeza.dubbler.activity.test;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	final NetworkStatisticsActivity activity;

	MessageHandler(NetworkStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Other message codes are ignored.
		case 1:
			activity.uploadButton.setText("共上传:"
					+ NetworkStatisticsActivity.formatBytes(activity.totalUp));
			activity.downloadButton.setText("共下载"
					+ NetworkStatisticsActivity.formatBytes(activity.totalDown));
			activity.listView.setAdapter(new StatisticsAdapter(activity));
			break;
		}
	}

}
