package com.raldeza.dubbler.activity;

class FeedReloadTaskB implements Runnable {
	final FeedDetailHandler activity;
	
	FeedReloadTaskB(FeedDetailHandler activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Same action as FeedReloadTask: calls openTwitterLogin on the handler's activity.
		activity.activity.openTwitterLogin();
		
	}

}
