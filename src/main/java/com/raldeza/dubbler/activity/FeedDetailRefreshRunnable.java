/*
 * Runnable that scrolls the feed detail comment list to the top by calling scrollListToTop with
 * false.
 */
package com.raldeza.dubbler.activity;

class FeedDetailRefreshRunnable implements Runnable
{
    final FeedDetailActivity activity;

    FeedDetailRefreshRunnable(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
    }

    @Override
    public void run()
    {
        activity.scrollListToTop(false);
    }
}
