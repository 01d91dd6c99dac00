/*
 * Dialog click listener that calls the activity's bindTwitterForShare on any button press, without
 * checking which button was pressed.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class FeedDetailConfirmClickListener implements DialogInterface.OnClickListener
{
    final FeedDetailActivity activity;

    FeedDetailConfirmClickListener(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.bindTwitterForShare();
    }
}
