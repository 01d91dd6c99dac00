/*
 * Handles a tap on a row's like control. Trial users go to login. Already liked feeds show a
 * cannot-unlike toast and log an unlike event. Otherwise, with network available, the feed is
 * marked liked locally, its count is raised and the like animation starts. The like event is
 * logged whether or not the network was available.
 */
package com.raldeza.dubbler.adapter;

import android.view.View;
import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.NetworkUtils;
import com.raldeza.dubbler.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

class LikeClickListener implements View.OnClickListener
{
	private final FeedListAdapter adapter;
	private final Feed feed;
	
	LikeClickListener(FeedListAdapter adapter, Feed feed)
	{
		this.adapter = adapter;
		this.feed = feed;
	}
	
	@Override
	public void onClick(View v)
	{
		// The tag must be the row's FeedViewHolder.
		FeedViewHolder holder = (FeedViewHolder) v.getTag();
		
		if(adapter.isTrial)
		{
			adapter.openLogin();
		}
		else if(feed.isLiked)
		{
			ToastHelper.getInstance(adapter.activity.getApplicationContext()).show(R.string.cannot_unlike, Toast.LENGTH_SHORT);
			
			StatisUtils.logFlurryEvent("ugc.unlike", null);
			StatisUtils.formatEvent(new StatisticsEvent(null, "ugc.unlike", 1, 1, null, null, null, null, null, null));
		}
		else
		{
			if(NetworkUtils.isNetworkAvailable(adapter.activity))
			{
				// The feed is changed before the animation so that LikeAnimationListener can show
				// the new count. With no network nothing changes, and only an error toast appears.
				feed.isLiked = true;
				feed.likeCount++;
				
				adapter.animateLike(holder, feed);
			}
			else
			{
				ToastHelper.getInstance(adapter.activity.getApplicationContext()).show(AppUtils.ErrorMessages.get("error_tips"), Toast.LENGTH_SHORT);
			}
			
			String source = adapter.profileMode ? "profile" : "feed";
			
			Map<String,String> map = new HashMap<String,String>();
			map.put("like source", source);
			
			StatisUtils.logFlurryEvent("ugc.like", map);		
			// The event records "fb" when the stored preference shares likes on Facebook.
			StatisUtils.formatEvent(new StatisticsEvent("feed.like", "ugc.like", 1, 1, source, UserPreferences.getInstance().isFacebookShareLike() ? "fb" : null, null, null, null, null));
		}
	}
}
