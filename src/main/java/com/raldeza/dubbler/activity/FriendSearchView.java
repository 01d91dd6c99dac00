/*
 * A SearchView for the friend screen that cancels the activity's search when the view leaves its
 * window, before the superclass detach runs.
 */
package com.raldeza.dubbler.activity;

import android.content.Context;

import com.actionbarsherlock.widget.SearchView;

class FriendSearchView extends SearchView {
    final FriendActivity activity;

    public FriendSearchView(FriendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDetachedFromWindow() {
        activity.cancelSearch();
        super.onDetachedFromWindow();
    }
}
