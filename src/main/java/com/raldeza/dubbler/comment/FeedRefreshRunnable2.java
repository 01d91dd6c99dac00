package com.raldeza.dubbler.comment;

/**
 * Posted from the new-feed message, it scrolls the profile list to the top.
 */
class FeedRefreshRunnable2 implements Runnable {
    final ProfileMessageHandler handler;

    FeedRefreshRunnable2(ProfileMessageHandler h) {
	handler = h;
    }

    @Override
    public void run() {
	handler.fragment.scrollToTop();
    }
}
