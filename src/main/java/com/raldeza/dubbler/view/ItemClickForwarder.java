/*
 * Adapts list item clicks for a RefreshListView before passing them on. With a header row, each
 * position is shifted down by one, so a click at 3 arrives as 2. Otherwise, with a footer, a click
 * on the last row (position totalItemCount − 1) is dropped.
 */
package com.raldeza.dubbler.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
	private final RefreshListView listView;
	private final OnItemClickCallback callback;

	ItemClickForwarder(RefreshListView listView, OnItemClickCallback callback) {
		this.listView = listView;
		this.callback = callback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listView.hasHeader) {
			callback.onItemClick(parent, view, position - 1, id);
		} else if (listView.hasFooter) {
			if (position != listView.totalItemCount - 1) {
				callback.onItemClick(parent, view, position, id);
			}
		} else {
			callback.onItemClick(parent, view, position, id);
		}
	}
}
