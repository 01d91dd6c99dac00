/*
 * Opens a feed's detail screen when its row is tapped, or sends trial users to login instead.
 */
package com.raldeza.dubbler.adapter;

import android.view.View;

import com.raldeza.dubbler.api.Feed;

class FeedClickListener implements View.OnClickListener
{
	private final FeedListAdapter adapter;
	private final Feed feed;
	
	FeedClickListener(FeedListAdapter adapter, Feed feed)
	{
		this.adapter = adapter;
		this.feed = feed;
	}
	
	@Override
	public void onClick(View v)
	{
		if(adapter.isTrial)
		{
			adapter.openLogin();
		}
		else
		{
			adapter.openFeedDetail(feed);		
		}
	}
}
