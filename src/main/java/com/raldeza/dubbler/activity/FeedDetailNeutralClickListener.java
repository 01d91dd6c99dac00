/*
 * Dialog click listener that hands its runnable to the activity's mainHandler, so the work runs
 * afterwards on that handler's thread instead of during the click.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class FeedDetailNeutralClickListener implements DialogInterface.OnClickListener
{
    final FeedDetailActivity activity;
    final Runnable runnable;

    FeedDetailNeutralClickListener(FeedDetailActivity feedDetailActivity, Runnable runnable)
    {
        activity = feedDetailActivity;
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.mainHandler.post(runnable);
    }
}
