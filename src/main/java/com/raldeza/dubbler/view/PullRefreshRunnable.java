/*
 * When run, calls NotificationHelper's playPullRefresh for the list's context, then calls
 * onRefresh on the list's refreshListener if one is set.
 */
package com.raldeza.dubbler.view;

import com.raldeza.dubbler.utils.NotificationHelper;

class PullRefreshRunnable implements Runnable {
	private final RefreshListView listView;

	PullRefreshRunnable(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		NotificationHelper.getInstance(listView.context).playPullRefresh();
		if (listView.refreshListener != null) {
			listView.refreshListener.onRefresh();
		}
	}

}
