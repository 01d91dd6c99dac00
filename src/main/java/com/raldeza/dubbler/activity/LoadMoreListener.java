package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.view.RefreshListener;

class LoadMoreListener implements RefreshListener {
    final FriendActivity activity;

    LoadMoreListener(FriendActivity activity) {
        this.activity = activity;
    }

    /**
     * Only pull-to-refresh checks loadingMore, so it is ignored while an earlier load is still
     * running.
     */
    public void onRefresh() {
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            activity.loadPage(true);
        }
    }

    public void onLoadMore() {
        activity.loadPage(false);
        activity.listView.setLoadMoreViewVisible(activity.loadMoreVisible);
    }
}
