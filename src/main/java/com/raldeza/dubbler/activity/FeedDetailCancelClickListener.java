/*
 * Dialog click listener that holds the feed detail activity; its onClick does nothing, so a press
 * has only the dialog's own effect.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class FeedDetailCancelClickListener implements DialogInterface.OnClickListener
{
    final FeedDetailActivity activity;

    FeedDetailCancelClickListener(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
