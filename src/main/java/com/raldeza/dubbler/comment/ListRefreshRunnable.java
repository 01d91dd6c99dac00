/*
 * Posted by FeedListHandler; when run, it makes the fragment post its list selection reset.
 */
package com.raldeza.dubbler.comment;

class ListRefreshRunnable implements Runnable {
    final FeedListHandler feedHandler;

    ListRefreshRunnable(FeedListHandler feedHandler) {
        this.feedHandler = feedHandler;
    }

    @Override
    public void run() {
        feedHandler.fragment.postListRefresh();
    }
}
