/*
 * Records the current time as the about screen's last update-notify time whenever any button of
 * its dialog is clicked.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.DialogInterface;

class AboutActivityDialogListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;
	AboutActivityDialogListener(AboutActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.settings.setUpdateNotifyLastTime(System.currentTimeMillis());
	}
}
