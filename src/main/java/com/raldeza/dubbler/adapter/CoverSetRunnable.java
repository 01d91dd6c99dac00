/*
 * Applies a cover bitmap on the UI thread and shows the cover container. It does so only if the
 * row still shows the feed and the adapter is neither paused nor scrolling.
 */
package com.raldeza.dubbler.adapter;

import android.graphics.Bitmap;
import android.view.View;

class CoverSetRunnable implements Runnable
{
	private final CoverLoadRunnable loadRunnable;
	private final Bitmap bitmap;
	
	CoverSetRunnable(CoverLoadRunnable loadRunnable, Bitmap bitmap)
	{
		this.loadRunnable = loadRunnable;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run()
	{
		if(loadRunnable.feed.equals(loadRunnable.holder.boundFeed) && !loadRunnable.adapter.paused && !loadRunnable.adapter.scrolling)
		{
			loadRunnable.holder.coverImage.setImageBitmap(bitmap);
			loadRunnable.holder.coverContainer.setVisibility(View.VISIBLE);
			
			// The cover animation plays only while imageLoaded is still false. The flag is set
			// afterwards, so later sets on this holder skip the animation.
			if(!loadRunnable.holder.imageLoaded && !loadRunnable.adapter.scrolling)
			{
				loadRunnable.adapter.startCoverAnimation(loadRunnable.holder);
			}
			
			loadRunnable.holder.imageLoaded = true;
		}
	}
}
