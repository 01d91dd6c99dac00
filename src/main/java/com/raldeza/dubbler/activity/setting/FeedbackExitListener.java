/*
 * Dialog click listener that finishes the feedback activity on any click, whichever button was
 * pressed.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.DialogInterface;

class FeedbackExitListener implements DialogInterface.OnClickListener {
	final FeedbackActivity activity;
	FeedbackExitListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
