/*
 * Handles a tap on a feed row's comment control. Trial users are sent to login. Everyone else gets
 * the comment bubble reset, the list scrolled to the row and the comment screen opened, followed
 * by two analytics events tagged with profile or feed as source. FateFeed rows open comments as
 * the signed-in user with the stored user name; other rows use the author's id and nickname.
 */
package com.raldeza.dubbler.adapter;

import android.view.View;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

import java.util.HashMap;
import java.util.Map;

class CommentClickListener implements View.OnClickListener
{
	private final FeedListAdapter adapter;
	private final Feed feed;
	private final int position;
	
	CommentClickListener(FeedListAdapter adapter, Feed feed, int position)
	{
		this.adapter = adapter;
		this.feed = feed;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		// The clicked view's tag must be the row's FeedViewHolder, or this cast throws.
		FeedViewHolder holder = (FeedViewHolder) v.getTag();
		
		if(adapter.isTrial)
		{
			adapter.openLogin();
		}
		else if(feed instanceof FateFeed)
		{
			adapter.resetCommentBubble(holder);
			
			// List header views come before the adapter's rows, so position is offset by their
			// count. For example, with 2 headers, row 5 is selected at list index 7.
			int headerCount = adapter.listView.getHeaderViewsCount();
			adapter.listView.setSelection(headerCount + position);
			
			adapter.openComments(feed.feedId, adapter.selfUserId, UserPreferences.getInstance().getUserName());
			
			String source = adapter.profileMode ? "profile" : "feed";
			
			Map<String,String> map = new HashMap<String,String>();
			map.put("click source", source);
			
			StatisUtils.logFlurryEvent("comment.click", map);		
			StatisUtils.formatEvent(new StatisticsEvent("feed.comment", "comment.click", 1, 1, source, null, null, null, null, null));
		}
		else
		{
			adapter.resetCommentBubble(holder);
			
			int headerCount = adapter.listView.getHeaderViewsCount();
			adapter.listView.setSelection(headerCount + position);
			
			adapter.openComments(feed.feedId, feed.userId, feed.nickName);
			
			String source = adapter.profileMode ? "profile" : "feed";
			
			Map<String,String> map = new HashMap<String,String>();
			map.put("click source", source);
			
			StatisUtils.logFlurryEvent("comment.click", map);		
			StatisUtils.formatEvent(new StatisticsEvent("feed.comment", "comment.click", 1, 1, source, null, null, null, null, null));
		}
	}
}
