package com.raldeza.dubbler.activity;

/**
 * Running this task calls openTwitterLogin on the handler's activity.
 */
class FeedReloadTask implements Runnable {
	final FeedDetailHandler activity;
	
	FeedReloadTask(FeedDetailHandler activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		activity.activity.openTwitterLogin();
		
	}

}
