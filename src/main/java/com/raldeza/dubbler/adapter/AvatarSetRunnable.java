/*
 * Sets a loaded avatar on the UI thread. It checks the binding again because the row may have been
 * rebound between the post and this run.
 */
package com.raldeza.dubbler.adapter;

import android.graphics.Bitmap;

class AvatarSetRunnable implements Runnable
{
	private final AvatarLoadRunnable loadRunnable;
	private final Bitmap bitmap;
	
	AvatarSetRunnable(AvatarLoadRunnable loadRunnable, Bitmap bitmap)
	{
		this.loadRunnable = loadRunnable;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run()
	{
		if(loadRunnable.feed.equals(loadRunnable.holder.boundFeed))
		{
			loadRunnable.holder.userHeadImage.setImageBitmap(bitmap);
		}
	}
}
