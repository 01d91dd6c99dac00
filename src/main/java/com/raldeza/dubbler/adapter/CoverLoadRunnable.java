/*
 * Finds the cover bitmap for a feed row on a worker thread. If a bitmap is available while the row
 * still shows the feed and the adapter is not paused, it posts CoverSetRunnable to the UI thread.
 * FateFeed covers are loaded from coverPath straight into the cache. Other feeds are looked up in
 * the cache and queued for download when missing, using the small or large URL depending on
 * smallScreen.
 */
package com.raldeza.dubbler.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;

class CoverLoadRunnable implements Runnable
{
	final FeedListAdapter adapter;
	final Feed feed;
	final FeedViewHolder holder;
	
	CoverLoadRunnable(FeedListAdapter adapter, Feed feed, FeedViewHolder holder)
	{
		this.adapter = adapter;
		this.feed = feed;
		this.holder = holder;
	}
	
	@Override
	public void run()
	{
		Bitmap bitmap = null;
		
		// FateFeed covers come from a local coverPath. A cache miss loads the image synchronously,
		// and a thumbnail of it is stored as well.
		if(feed instanceof FateFeed)
		{
			bitmap = (Bitmap) adapter.bitmapCache.getImage("image_cache_category_source", ((FateFeed) feed).coverPath);
			
			if(bitmap == null)
			{
				bitmap = (Bitmap) adapter.bitmapCache.loadImage("image_cache_category_source", ((FateFeed) feed).coverPath, ((FateFeed) feed).coverPath);
				
				if(bitmap != null)
				{
					try
					{
						if(!bitmap.isRecycled())
						{
							// ThumbnailUtils scales and center-crops the bitmap to 72 by 72
							// pixels. Any exception here is only printed, and the full bitmap is
							// still used below.
							Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(bitmap, 72, 72);
							
							if(thumbnailBitmap != null && !thumbnailBitmap.isRecycled())
							{
								// The thumbnail is stored under coverPath with "_thumbnail_"
								// appended, so it never overwrites the full image's key.
								adapter.bitmapCache.putThumbnail("image_cache_category_source", ((FateFeed) feed).coverPath + "_thumbnail_", thumbnailBitmap);
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else if(adapter.smallScreen)
		{
			if(TextUtils.isEmpty(feed.smallImageUrl))
			{
				return;
			}
			
			// For the user's own feeds, the cache is tried first with the feed id as key and only
			// then with the image URL.
			if(adapter.selfUserId == feed.userId)
			{
				bitmap = (Bitmap) adapter.bitmapCache.getImage("image_cache_category_source", String.valueOf(feed.feedId));
			}
			
			if(bitmap == null)
			{
				bitmap = (Bitmap) adapter.bitmapCache.getImage("image_cache_category_source", feed.smallImageUrl);
			}
			
			if(bitmap == null)
			{
				// A miss queues a type 2 download and leaves bitmap null, so nothing is posted in
				// this run.
				adapter.imageDownloader.postRequest(new ImageFetchRequest(2, feed.smallImageUrl));
			}
		}
		else
		{
			if(TextUtils.isEmpty(feed.largeImageUrl))
			{
				return;
			}
			
			if(adapter.selfUserId == feed.userId)
			{
				bitmap = (Bitmap) adapter.bitmapCache.getImage("image_cache_category_source", String.valueOf(feed.feedId));
			}
			
			if(bitmap == null)
			{
				bitmap = (Bitmap) adapter.bitmapCache.getImage("image_cache_category_source", feed.largeImageUrl);
			}
			
			if(bitmap == null)
			{
				adapter.imageDownloader.postRequest(new ImageFetchRequest(2, feed.largeImageUrl));
			}
		}
		
		// Unlike the avatar path, a paused adapter also suppresses the post.
		if(feed.equals(holder.boundFeed) && bitmap != null && !adapter.paused && adapter.activity != null)
		{
			adapter.activity.runOnUiThread(new CoverSetRunnable(this, bitmap));
		}
	}
}
