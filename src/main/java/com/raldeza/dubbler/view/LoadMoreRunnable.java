/*
 * When run, calls onRefresh on the list's refreshListener if one is set.
 */
package com.raldeza.dubbler.view;

class LoadMoreRunnable implements Runnable {
	private final RefreshListView listView;

	LoadMoreRunnable(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.refreshListener != null) {
			listView.refreshListener.onRefresh();
		}
	}

}
