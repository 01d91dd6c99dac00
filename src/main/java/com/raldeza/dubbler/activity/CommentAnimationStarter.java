/*
 * Runnable that, when run, starts whatever upload animation the adapter's activity currently holds
 * in playingAnimation.
 */
package com.raldeza.dubbler.activity;

class CommentAnimationStarter implements Runnable {
	final FeedCommentAdapter adapter;

	CommentAnimationStarter(FeedCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.activity.playingAnimation.start();
	}
}
