package com.raldeza.dubbler.activity;

/**
 * Posting or running this task changes no state.
 */
class NoOpTaskB implements Runnable {
	final FeedDetailHandler activity;

	NoOpTaskB(FeedDetailHandler activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//NOOP
	}

	
}
