/*
 * Tracks the comment list's scroll state in the activity's loadingComments flag, which is true
 * only while the list flings.
 */
package com.raldeza.dubbler.activity;

import android.widget.AbsListView;

class FeedDetailScrollListener implements AbsListView.OnScrollListener
{
    final FeedDetailActivity activity;

    FeedDetailScrollListener(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
        switch (scrollState)
        {
        // State 0 is AbsListView's idle state; after the flag is cleared, the adapter is notified
        // so that visible rows rebind with the flag false.
        case 0:
            activity.loadingComments = false;
            activity.commentAdapter.notifyDataSetChanged();
            return;

        case 1:
            activity.loadingComments = false;
            return;

        case 2:
            activity.loadingComments = true;
            return;
        }
    }
}
