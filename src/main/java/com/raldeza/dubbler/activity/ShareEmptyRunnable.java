/*
 * Runnable holding the share listener that created it; its run method does nothing.
 */
package com.raldeza.dubbler.activity;

class ShareEmptyRunnable implements Runnable
{
    final FeedDetailShareListener shareListener;

    ShareEmptyRunnable(FeedDetailShareListener feedDetailShareListener)
    {
        shareListener = feedDetailShareListener;
    }

    @Override
    public void run()
    {
    }
}
