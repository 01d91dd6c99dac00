/*
 * Callbacks for a list's refresh and load-more requests.
 */
package com.raldeza.dubbler.view;

public interface RefreshListener {
	void onRefresh();

	void onLoadMore();
}
