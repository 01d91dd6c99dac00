/*
 * Dialog click listener that keeps a reference to the feed detail activity and takes no action
 * when clicked.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class FeedDetailNoOpClickListener implements DialogInterface.OnClickListener
{
    final FeedDetailActivity activity;

    FeedDetailNoOpClickListener(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
