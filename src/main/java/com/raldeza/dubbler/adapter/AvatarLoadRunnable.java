/*
 * Looks up a feed row's avatar bitmap on a worker thread. When the bitmap is already cached and
 * the row still shows the same feed, it hands the bitmap to AvatarSetRunnable on the UI thread. On
 * a cache miss it only queues a download under the rounded-head category and posts nothing now. A
 * later image_down_success message in PlayerHandler can then rebind the rows.
 */
package com.raldeza.dubbler.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.utils.image.BitmapCopier;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;

class AvatarLoadRunnable implements Runnable
{
	private final FeedListAdapter adapter;
	final Feed feed;
	private final String headUrl;
	final FeedViewHolder holder;
	
	AvatarLoadRunnable(FeedListAdapter adapter, Feed feed, String headUrl, FeedViewHolder holder)
	{
		this.adapter = adapter;
		this.feed = feed;
		this.headUrl = headUrl;
		this.holder = holder;
	}
	
	@Override
	public void run()
	{
		Bitmap bitmap;
		
		// The user's own rows and FateFeed rows use the given headUrl with request type 0. Other
		// users' rows use the feed's own photoUrl with type 1.
		if(feed instanceof FateFeed || feed.userId == adapter.selfUserId)
		{
			bitmap = (Bitmap) adapter.bitmapCache.getImage("user_head_rounded", headUrl);
			
			if(bitmap == null)
			{
				adapter.imageDownloader.postRequest(new ImageFetchRequest(0, headUrl, "user_head_rounded", new BitmapCopier()));
			}
		}
		else
		{
			// Rows without a photo URL get no cache lookup and no download.
			if(TextUtils.isEmpty(feed.photoUrl))
			{
				return;
			}
			
			bitmap = (Bitmap) adapter.bitmapCache.getImage("user_head_rounded", feed.photoUrl);
			
			if(bitmap == null)
			{
				adapter.imageDownloader.postRequest(new ImageFetchRequest(1, feed.photoUrl, "user_head_rounded", new BitmapCopier()));
			}
		}
		
		// The holder may have been recycled for another feed while the lookup ran. The bitmap is
		// therefore posted only if the holder still shows this feed and the activity is set.
		if(feed.equals(holder.boundFeed) && bitmap != null && adapter.activity != null)
		{
			adapter.activity.runOnUiThread(new AvatarSetRunnable(this, bitmap));
		}
	}
}
