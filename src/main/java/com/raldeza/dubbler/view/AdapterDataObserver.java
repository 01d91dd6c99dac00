/*
 * Relays adapter events to a HorizontalListView: a change sets its dataChanged flag under a lock
 * on the view, an invalidation calls its reset; both then request a redraw and a relayout.
 */
package com.raldeza.dubbler.view;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
	
	private final HorizontalListView view;
	
	AdapterDataObserver(HorizontalListView t) {
		view = t;
	}
	
	@Override
	public void onChanged() {
		synchronized (view) {
			view.dataChanged = true;
		}
		view.invalidate();
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		view.reset();
		view.invalidate();
		view.requestLayout();
	}
	
}
