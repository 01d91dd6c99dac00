/*
 * Runnable that, when run, calls openTwitterLogin on the activity reached through the handler.
 */
package com.raldeza.dubbler.activity;

class TwitterShareLoginTask implements Runnable {
	final FeedDetailHandler handler;
	
	TwitterShareLoginTask(FeedDetailHandler handler) {
		this.handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		handler.activity.openTwitterLogin();
		
	}

}
