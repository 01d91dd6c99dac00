package com.raldeza.dubbler.activity;

class FeedSyncTask implements Runnable {
	final FeedDetailHandler activity;
	
	FeedSyncTask(FeedDetailHandler activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Reloads the feed detail through the handler's activity each time it runs.
		activity.activity.fetchFeedDetail();
		
	}

}
