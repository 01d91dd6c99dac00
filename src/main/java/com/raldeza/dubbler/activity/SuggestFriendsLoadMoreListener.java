/*
 * Connects the list's pull gestures to the activity: load-more shows the footer and calls
 * loadNextPage, while pull-to-refresh does nothing.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.view.RefreshListener;

class SuggestFriendsLoadMoreListener implements RefreshListener {

    final SuggestFriendsActivity activity;

    SuggestFriendsLoadMoreListener(SuggestFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        activity.listView.setLoadMoreViewVisible(true);
        activity.loadNextPage();
    }

}
