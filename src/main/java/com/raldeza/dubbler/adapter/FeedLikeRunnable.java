/*
 * Sends a like for a feed to the server on a worker thread, ignoring the response. Any failure,
 * including a null activity, is only printed.
 */
package com.raldeza.dubbler.adapter;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.feed.FeedLikeBuilder;
import com.raldeza.dubbler.api.feed.FeedLikeRequest;
import com.raldeza.dubbler.prefs.UserPreferences;

class FeedLikeRunnable implements Runnable
{
	private final FeedListAdapter adapter;
	private final Feed feed;
	private final long ownerId;
	
	FeedLikeRunnable(FeedListAdapter adapter, Feed feed, long ownerId)
	{
		this.adapter = adapter;
		this.feed = feed;
		this.ownerId = ownerId;
	}
	
	@Override
	public void run()
	{
		try
		{
			// The share flag is 1 when the stored preference to share likes on Facebook is on,
			// otherwise 0.
			int shareFlag = UserPreferences.getInstance().isFacebookShareLike() ? 1 : 0;
			
			FeedLikeRequest request = new FeedLikeBuilder(feed.feedId, ownerId, shareFlag).getRequest();
			request.setIgnoreResult(true);
			
			ApiClient.execute(adapter.activity.getApplicationContext(), request);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
