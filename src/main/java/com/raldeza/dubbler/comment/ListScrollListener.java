/*
 * Scroll listener that puts the feed list adapter into scrolling mode only during a fling.
 */
package com.raldeza.dubbler.comment;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener
{
	final FeedListFragment owner;

	ListScrollListener(FeedListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		// Touch scrolling is treated like idle, so only flings set scrolling mode.
		case SCROLL_STATE_IDLE:
			owner.adapter.setScrolling(false);
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			owner.adapter.setScrolling(false);
			break;
		case SCROLL_STATE_FLING:
			owner.adapter.setScrolling(true);
			break;

		default:
			break;
		}
	}

}
