/*
 * Connects pulling in normal mode to FeedList: refresh stops playback and requests server feeds,
 * and load-more requests more feeds; FeedListHandler receives the results.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.view.RefreshListener;

class FeedRefreshListener implements RefreshListener {
    final FeedListFragment fragment;

    FeedRefreshListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.soundPlayer.stop();
        fragment.loadServerFeeds();
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreFeeds();
    }
}
