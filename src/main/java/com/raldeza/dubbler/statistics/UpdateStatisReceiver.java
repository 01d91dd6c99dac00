/*
 * Receives the repeating alarm set by StatisUtils.scheduleUpdate and starts an upload of pending
 * statistics logs that depends on the network type.
 */
package com.raldeza.dubbler.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.raldeza.dubbler.utils.AppLogger;

public class UpdateStatisReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		
		String action = intent.getAction();
		AppLogger.error(this.getClass().getName(), "[[UpdateStatisReceiver]] receive action = "+action);
		if (TextUtils.isEmpty(action)) {
			return;
		}
		
		// The action is matched by suffix, so any action ending with the update action string
		// triggers the upload.
		if (action.endsWith("com.raldeza.dubbler.statis.update")) {
			StatisUtils.uploadLogsOnNetwork(context);
		}
	}

}
