/*
 * Pull listener for try-it mode. The first refresh only clears firstRefresh. Later refreshes stop
 * both indicators, and load-more stops its own, before the try-it login screen opens.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.view.RefreshListener;

class TryItRefreshListener implements RefreshListener {
    final FeedListFragment fragment;

    TryItRefreshListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.firstRefresh) {
            fragment.firstRefresh = false;
        } else {
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
            fragment.openTryItLogin();
        }
    }

    @Override
    public void onLoadMore() {
        fragment.listView.stopLoadMore();
        fragment.openTryItLogin();
    }
}
