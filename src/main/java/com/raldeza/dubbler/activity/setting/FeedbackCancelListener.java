/*
 * Dialog click listener that holds the feedback activity; its onClick takes no action of its own.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnClickListener {
	final FeedbackActivity activity;
	FeedbackCancelListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
