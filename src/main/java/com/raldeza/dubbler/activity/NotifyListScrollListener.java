/*
 * Pull-refresh and load-more callbacks for the notification list. Each runs only when neither
 * isLoading nor isLoadingMore is set, sets its own flag and asks the activity to load.
 * NotifyCenterHandler clears that flag when the server reply arrives, so requests started here
 * never overlap.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.view.RefreshListener;

class NotifyListScrollListener implements RefreshListener {
    final NotifyCenterActivity notifyCenterActivity;

    NotifyListScrollListener(NotifyCenterActivity activity) {
        this.notifyCenterActivity = activity;
    }

    @Override
    public void onRefresh() {
        if (!notifyCenterActivity.isLoading && !notifyCenterActivity.isLoadingMore) {
            notifyCenterActivity.isLoading = true;
            notifyCenterActivity.reloadFromServer();
        }
    }

    @Override
    public void onLoadMore() {
        if (!notifyCenterActivity.isLoading && !notifyCenterActivity.isLoadingMore) {
            notifyCenterActivity.isLoadingMore = true;
            notifyCenterActivity.refreshFromServer();
        }
    }
}
