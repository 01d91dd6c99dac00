/*
 * Posted by FeedbackHandler 500 ms after a successful submit; it dismisses the tips dialog and
 * then finishes the feedback activity.
 */
package com.raldeza.dubbler.activity.setting;

class FeedbackFinishRunnable implements Runnable {

	final FeedbackHandler handler;

	FeedbackFinishRunnable(FeedbackHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.tipsDialog.dismiss();
		handler.activity.finish();
	}
}
