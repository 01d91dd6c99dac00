/*
 * Receives player and image-download messages on the given looper and mirrors them in the feed
 * rows. A feed moves from pending to playing when the player reports it as new. Every later player
 * message applies only when its obj is the same object as playingFeed, so messages about an
 * earlier feed are ignored. Finish, stop and error clear the playing state; finish does so after a
 * short delay.
 */
package com.raldeza.dubbler.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.image.ImageResult;

class PlayerHandler extends Handler
{
	final FeedListAdapter adapter;
	
	PlayerHandler(FeedListAdapter adapter, Looper looper)
	{
		super(looper);
		
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case R.id.sound_player_new:
				{
					// A new message for a feed other than the pending one is dropped, so after two
					// quick taps only the second feed is promoted.
					if(adapter.pendingFeed != null && msg.obj == adapter.pendingFeed)
					{
						adapter.playingFeed = adapter.pendingFeed;
						adapter.pendingFeed = null;
						
						adapter.playingView = adapter.pendingView;
						adapter.pendingView = null;
						
						if(adapter.playingView != null)
						{
							final FeedViewHolder holder = (FeedViewHolder) adapter.playingView.getTag();
							
							holder.playStopIcon.setImageResource(R.drawable.feed_item_stop_btn);
							
							holder.progressBar.setVisibility(View.VISIBLE);
							// ProgressBar clamps progress to the max, so the bar starts empty
							// until the first progress message sets a real max.
							holder.progressBar.setMax(0);
							holder.progressBar.setProgress(1);
							
							holder.playStopController.setSelected(false);
						}
					}
				}
				
				break;
			case R.id.sound_player_loading:
				{
					if(adapter.playingFeed != null && msg.obj == adapter.playingFeed && adapter.playingView != null)
					{
						final FeedViewHolder holder = (FeedViewHolder) adapter.playingView.getTag();
						
						// The drawable must be an AnimationDrawable or the cast below throws. It
						// is started here because setting the drawable does not start it.
						holder.playStopIcon.setImageResource(R.drawable.feed_item_downloading_anim_icon);
						
						((AnimationDrawable) holder.playStopIcon.getDrawable()).start();
						
						// An arg1 above 0 marks the controller selected; 0 or less clears it.
						if(msg.arg1 > 0)
						{
							holder.playStopController.setSelected(true);
						}
						else
						{
							holder.playStopController.setSelected(false);
						}
					}
				}
				
				break;
			case R.id.sound_player_start:
				{
					if(adapter.playingFeed != null && msg.obj == adapter.playingFeed && adapter.playingView != null)
					{
						final FeedViewHolder holder = (FeedViewHolder) adapter.playingView.getTag();
						
						holder.playStopIcon.setImageResource(R.drawable.feed_item_stop_btn);
						holder.playStopController.setSelected(true);
					}
				}
				
				break;
			case R.id.sound_player_finish:
				{
					if(adapter.playingFeed != null && msg.obj == adapter.playingFeed && adapter.playingView != null)
					{
						final FeedViewHolder holder = (FeedViewHolder) adapter.playingView.getTag();
						holder.progressBar.setVisibility(View.VISIBLE);
						
						// show a full bar briefly before resetting the item
						holder.progressBar.setMax(1);
						holder.progressBar.setProgress(1);
						
						// PlaybackEndRunnable receives msg.obj and rechecks it against
						// playingFeed, because playback may change within the 20 ms.
						this.postDelayed(new PlaybackEndRunnable(this, msg.obj), 20);
					}
				}
				
				break;
			case R.id.sound_player_stop:
			case R.id.sound_player_error:
				{
					// Stop and error share this branch. Unlike finish, the row is reset at once,
					// and the state is cleared even when playingView is null.
					if(adapter.playingFeed != null && msg.obj == adapter.playingFeed)
					{
						if(adapter.playingView != null)
						{
							final FeedViewHolder holder = (FeedViewHolder) adapter.playingView.getTag();
							holder.playStopIcon.setImageResource(R.drawable.feed_item_play_btn);
							
							holder.progressBar.setVisibility(View.INVISIBLE);
							
							holder.playStopController.setSelected(false);
						}
						
						adapter.playingView = null;
						adapter.playingFeed = null;
					}
				}
				
				break;
			case R.id.sound_player_progress:
				{
					if(adapter.playingFeed != null && msg.obj == adapter.playingFeed && adapter.playingView != null)
					{
						final FeedViewHolder holder = (FeedViewHolder) adapter.playingView.getTag();
						holder.progressBar.setVisibility(View.VISIBLE);
						// The max is the feed duration cast to int, and arg1 is the position in
						// the same unit. For example, duration 30000 with arg1 15000 fills half
						// the bar.
						holder.progressBar.setMax((int) adapter.playingFeed.duration);
						holder.progressBar.setProgress(msg.arg1);
					}
				}
				
				break;
			case R.id.image_down_success:
				{
					final ImageResult result = (ImageResult) msg.obj;
					
					final String path = result.getUrl();
					
					// Any finished download whose URL matches a row photo or image URL makes the
					// adapter rebind its rows. A URL matching both checks notifies twice.
					if(adapter.hasPhotoUrl(path))
					{
						adapter.notifyDataSetChanged();
					}
					
					if(adapter.hasImageUrl(path))
					{
						adapter.notifyDataSetChanged();
					}
				}
				
				break;
		}
	}
}
