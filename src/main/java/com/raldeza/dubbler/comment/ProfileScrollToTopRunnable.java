/*
 * Scrolls the handler's ProfileFragment to the top; ProfileMessageHandler posts it when a new feed
 * arrives.
 */
package com.raldeza.dubbler.comment;

class ProfileScrollToTopRunnable implements Runnable {
    final ProfileMessageHandler handler;

    ProfileScrollToTopRunnable(ProfileMessageHandler h) {
	handler = h;
    }

    @Override
    public void run() {
	handler.fragment.scrollToTop();
    }
}
