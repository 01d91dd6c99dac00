package com.raldeza.dubbler.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppUtils;

/**
 * The no-argument Handler binds to the creating thread's looper, so it must be created on a looper
 * thread.
 */
class FeedbackHandler extends Handler {

	final FeedbackActivity activity;
	FeedbackHandler(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		/*
		 - 0: show 'done', then finish the activity shortly after;
		 - 1: dismiss the tips and show the error tip;
		 - 2: just dismiss the tips.
		 */
		if (msg.what == 0) {
			activity.tipsDialog.updateMessage(activity.getString(R.string.done));
			activity.tipsDialog.updateProgress(R.drawable.tips_done);
			// The 500 ms delay keeps the done state visible before the screen closes.
			activity.mainHandler.postDelayed(new FeedbackFinishRunnable(this), 500);
		} else if (msg.what == 1) {
			activity.tipsDialog.dismiss();
			activity.toastHelper.show(AppUtils.ErrorMessages.getErrorText("error_tips", " sns.sendFeedback", -1), Toast.LENGTH_SHORT);
		} else if (msg.what == 2) {
			activity.tipsDialog.dismiss();
		}
	}
}
