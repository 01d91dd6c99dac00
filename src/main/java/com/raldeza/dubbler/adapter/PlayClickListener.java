/*
 * Starts or stops audio for a row's feed. Tapping the feed already playing stops the player.
 * Otherwise play starts for FateFeed rows, for feeds the player can play locally, or for any feed
 * while the network is up. The feed and view then become pending until PlayerHandler gets the
 * player's new message. If none of these apply, an error toast is shown.
 */
package com.raldeza.dubbler.adapter;

import android.view.View;
import android.widget.Toast;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.NetworkUtils;
import com.raldeza.dubbler.utils.ToastHelper;

class PlayClickListener implements View.OnClickListener
{
	private final FeedListAdapter adapter;
	private final Feed feed;
	
	PlayClickListener(FeedListAdapter adapter, Feed feed)
	{
		this.adapter = adapter;
		this.feed = feed;
	}
	
	@Override
	public void onClick(View v)
	{
		// Here the tag is the row view itself, and PlayerHandler later casts that view's own tag
		// to FeedViewHolder.
		View view = (View) v.getTag();
		
		// Identity comparison: only the same Feed object as the one playing counts, not an equal
		// one.
		if(adapter.playingFeed == feed)
		{
			adapter.player.stop();
		}
		else
		{
			if(feed instanceof FateFeed)
			{
				adapter.player.play(feed);
				
				// These are set after play is called. PlayerHandler promotes them to playingFeed
				// and playingView only when the player's new message carries this same feed
				// object.
				adapter.pendingFeed = feed;
				adapter.pendingView = view;
				
				adapter.onPlayStarted(feed);
				
				if(adapter.isTrial)
				{
					StatisUtils.formatEvent(new StatisticsEvent(null, "click.tryFeed", 1, 1, null, null, null, null, null, null));
				}
				else
				{
					StatisUtils.formatEvent(new StatisticsEvent(null, "click.feed", 1, 1, adapter.profileMode ? "profile" : "feed", null, null, null, null, null));
				}
			}
			else if(adapter.player.canLocalPlaying(feed))
			{
				adapter.player.play(feed);
				
				adapter.pendingFeed = feed;
				adapter.pendingView = view;
				
				adapter.onPlayStarted(feed);
				
				if(adapter.isTrial)
				{
					StatisUtils.formatEvent(new StatisticsEvent(null, "click.tryFeed", 1, 1, null, null, null, null, null, null));
				}
				else
				{
					StatisUtils.formatEvent(new StatisticsEvent(null, "click.feed", 1, 1, adapter.profileMode ? "profile" : "feed", null, null, null, null, null));
				}
			}
			else if(NetworkUtils.isNetworkAvailable(adapter.activity))
			{
				adapter.player.play(feed);
				
				adapter.pendingFeed = feed;
				adapter.pendingView = view;
				
				adapter.onPlayStarted(feed);
				
				if(adapter.isTrial)
				{
					StatisUtils.formatEvent(new StatisticsEvent(null, "click.tryFeed", 1, 1, null, null, null, null, null, null));
				}
				else
				{
					StatisUtils.formatEvent(new StatisticsEvent(null, "click.feed", 1, 1, adapter.profileMode ? "profile" : "feed", null, null, null, null, null));
				}
			}
			else
			{
				ToastHelper.getInstance(adapter.activity.getApplicationContext()).show(AppUtils.ErrorMessages.get("error_tips"), Toast.LENGTH_SHORT);
			}
		}
	}
}
