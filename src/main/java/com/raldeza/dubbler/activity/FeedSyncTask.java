/*
 * Runnable that, when run, calls fetchFeedDetail on the activity reached through the handler.
 */
package com.raldeza.dubbler.activity;

class FeedSyncTask implements Runnable {
	final FeedDetailHandler handler;
	
	FeedSyncTask(FeedDetailHandler handler) {
		this.handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		handler.activity.fetchFeedDetail();
		
	}

}
