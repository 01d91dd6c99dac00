/*
 * Refresh handler for the feed list: pull-to-refresh stops the sound player before reloading
 * server feeds, and load-more asks the owner for more feeds.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.view.RefreshListener;

class PlayerControlListener implements RefreshListener
{
	final FeedListFragment owner;

	PlayerControlListener(FeedListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onRefresh()
	{
		owner.soundPlayer.stop();
		owner.loadServerFeeds();
	}

	@Override
	public void onLoadMore()
	{
		owner.loadMoreFeeds();
	}
}
