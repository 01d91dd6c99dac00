/*
 * Runnable whose run method is empty; it only stores an activity.
 */
package com.raldeza.dubbler.activity;

class NoOpTaskC implements Runnable {
	final FeedDetailActivity activity;

	NoOpTaskC(FeedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
	}

	
}
