/*
 * Reports on a worker thread that a feed was listened to. When the server result is 0, it notifies
 * ListenerDispatcher with the feed id.
 */
package com.raldeza.dubbler.adapter;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.feed.FeedAddListenerBuilder;
import com.raldeza.dubbler.api.feed.FeedAddListenerRequest;
import com.raldeza.dubbler.dispatcher.ListenerDispatcher;
import com.raldeza.dubbler.model.BaseModel;

class FeedListenRunnable implements Runnable
{
	private final FeedListAdapter adapter;
	private final Feed feed;
	
	FeedListenRunnable(FeedListAdapter adapter, Feed feed)
	{
		this.adapter = adapter;
		this.feed = feed;
	}
	
	@Override
	public void run()
	{
		try
		{
			FeedAddListenerRequest request = new FeedAddListenerBuilder(feed.feedId).getRequest();
			request.setIgnoreResult(true);
			
			// Exceptions from the call or from reading its result are caught and only printed. In
			// that case no notification is sent.
			if(ApiClient.execute(adapter.activity.getApplicationContext(), request).result == 0)
			{
				BaseModel.getInstance(ListenerDispatcher.class).notifyFeedIsListened(feed.feedId);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
