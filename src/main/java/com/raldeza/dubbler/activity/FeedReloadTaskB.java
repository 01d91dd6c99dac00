package com.raldeza.dubbler.activity;

class FeedReloadTaskB implements Runnable {
	final FeedDetailHandler handler;
	
	FeedReloadTaskB(FeedDetailHandler handler) {
		this.handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Same action as FeedReloadTask: calls openTwitterLogin on the handler's activity.
		handler.activity.openTwitterLogin();
		
	}

}
