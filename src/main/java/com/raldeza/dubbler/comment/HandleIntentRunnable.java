package com.raldeza.dubbler.comment;

import android.content.Intent;

/**
 * Wraps a gallery result so the fragment can handle it from a posted task.
 */
class HandleIntentRunnable implements Runnable {
	
	HandleIntentRunnable(PublisherAdditionalFragment owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		owner.handleGalleryResult(intent);
	}
	
	final PublisherAdditionalFragment owner;
	final Intent intent;
	
}
