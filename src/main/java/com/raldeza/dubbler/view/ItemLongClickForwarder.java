/*
 * Adapts long clicks the same way as the plain click forwarder: positions shift down by one when
 * there is a header, and the last row is dropped when there is a footer. It always returns false,
 * so the long click is never consumed and the callback's own return value is ignored.
 */
package com.raldeza.dubbler.view;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {
	private final RefreshListView listView;
	private final OnItemLongClickCallback callback;

	ItemLongClickForwarder(RefreshListView listView, OnItemLongClickCallback callback) {
		this.listView = listView;
		this.callback = callback;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (listView.hasHeader) {
			callback.onItemLongClick(parent, view, position - 1, id);
		} else if (listView.hasFooter) {
			if (position != listView.totalItemCount - 1) {
				callback.onItemLongClick(parent, view, position, id);
			}
		} else {
			callback.onItemLongClick(parent, view, position, id);
		}
		return false;
	}

}
