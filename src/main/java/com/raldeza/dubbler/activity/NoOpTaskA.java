package com.raldeza.dubbler.activity;

/**
 * Running this task has no effect, since run is empty.
 */
class NoOpTaskA implements Runnable {
	final FeedDetailHandler activity;

	NoOpTaskA(FeedDetailHandler activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
	}

	
}
