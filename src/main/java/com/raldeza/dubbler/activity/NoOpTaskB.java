/*
 * Runnable whose run method is empty; it only stores a handler.
 */
package com.raldeza.dubbler.activity;

class NoOpTaskB implements Runnable {
	final FeedDetailHandler handler;

	NoOpTaskB(FeedDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		//NOOP
	}

	
}
