/*
 * Opens the profile behind a row when its author is tapped, or sends trial users to login.
 */
package com.raldeza.dubbler.adapter;

import android.view.View;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.prefs.UserPreferences;

class UserClickListener implements View.OnClickListener
{
	private final FeedListAdapter adapter;
	private final Feed feed;
	
	UserClickListener(FeedListAdapter adapter, Feed feed)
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
			// FateFeed rows open the signed-in user's own profile with the stored name and large
			// head URL. Other rows use the feed's author fields.
			if(feed instanceof FateFeed)
			{
				adapter.openProfile(adapter.selfUserId, UserPreferences.getInstance().getUserName(), UserPreferences.getInstance().getLargeHeadUrl());
			}
			else
			{
				adapter.openProfile(feed.userId, feed.nickName, feed.photoUrl);
			}
		}
	}
}
