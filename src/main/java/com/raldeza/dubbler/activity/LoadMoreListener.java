package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.view.RefreshListener;

class LoadMoreListener implements RefreshListener {
    final FriendActivity activity;

    LoadMoreListener(FriendActivity activity) {
        this.activity = activity;
    }

    /**
     * Only pull-to-refresh checks refreshing, so it is ignored while an earlier load is still
     * running.
     */
    public void onRefresh() {
        if (!activity.refreshing) {
            activity.refreshing = true;
            activity.loadPage(true);
        }
    }

    public void onLoadMore() {
        activity.loadPage(false);
        activity.listView.setLoadMoreViewVisible(activity.hasMore);
    }
}
