/*
 * Resets a row after playback finishes. It restores the play icon, hides the progress bar, clears
 * the playing feed and view, and plays the end sound.
 */
package com.raldeza.dubbler.adapter;

import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.NotificationHelper;

class PlaybackEndRunnable implements Runnable
{
	private final PlayerHandler handler;
	private final Object obj;
	
	PlaybackEndRunnable(PlayerHandler handler, Object obj)
	{
		this.handler = handler;
		this.obj = obj;
	}
	
	@Override
	public void run()
	{
		// This runs 20 ms after the finish message. If another feed started or playback stopped in
		// between, playingFeed differs and nothing is reset.
		if(handler.adapter.playingFeed != null && obj == handler.adapter.playingFeed)
		{
			if(handler.adapter.playingView != null)
			{
				final FeedViewHolder holder = (FeedViewHolder) handler.adapter.playingView.getTag();
				holder.playStopIcon.setImageResource(R.drawable.feed_item_play_btn);
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.playStopController.setSelected(false);
			}
			
			handler.adapter.playingView = null;
			handler.adapter.playingFeed = null;
			
			NotificationHelper.getInstance(handler.adapter.activity.getApplicationContext()).playSoundEnd();
		}
	}
}
