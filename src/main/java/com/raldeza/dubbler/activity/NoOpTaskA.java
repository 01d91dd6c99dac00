/*
 * Runnable whose run method is empty; it only stores a handler.
 */
package com.raldeza.dubbler.activity;

class NoOpTaskA implements Runnable {
	final FeedDetailHandler handler;

	NoOpTaskA(FeedDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		
	}

	
}
