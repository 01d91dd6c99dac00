package com.raldeza.dubbler.comment;

/**
 * Posted from the new-feed message, it scrolls the profile list to the top.
 */
class ScrollToTopRunnable implements Runnable {
    final ProfileMessageHandler handler;

    ScrollToTopRunnable(ProfileMessageHandler h) {
	handler = h;
    }

    @Override
    public void run() {
	handler.fragment.scrollToTop();
    }
}
