package com.raldeza.dubbler.activity;

class TwitterTokenLoginTask implements Runnable {
	final FeedDetailHandler handler;
	
	TwitterTokenLoginTask(FeedDetailHandler handler) {
		this.handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Same action as TwitterShareLoginTask: calls openTwitterLogin on the handler's activity.
		handler.activity.openTwitterLogin();
		
	}

}
