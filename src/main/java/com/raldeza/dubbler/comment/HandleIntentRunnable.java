package com.raldeza.dubbler.comment;

import android.content.Intent;

/**
 * Wraps the crop screen's result so the fragment can handle it from a posted task.
 */
class HandleIntentRunnable implements Runnable {
	
	HandleIntentRunnable(PublisherAdditionalFragment owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		owner.handleCropResult(intent);
	}
	
	final PublisherAdditionalFragment owner;
	final Intent intent;
	
}
