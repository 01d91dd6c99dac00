/*
 * Finishes a row's like bubble animation. It hides the bubble, shows the new like count and plays
 * the liking frame animation on the icon. After 200 ms it calls the adapter's onLikeAnimationEnd
 * through LikeAnimationResetRunnable, using the adapter's handler.
 */
package com.raldeza.dubbler.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;

class LikeAnimationListener implements Animation.AnimationListener
{
	final FeedListAdapter adapter;
	private final FeedViewHolder holder;
	final Feed feed;
	
	LikeAnimationListener(FeedListAdapter adapter, FeedViewHolder holder, Feed feed)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.feed = feed;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		holder.likeBubble.setVisibility(View.INVISIBLE);
		
		holder.likeCountText.setSelected(true);
		// LikeClickListener has already raised likeCount before the animation started, so this
		// shows the new value.
		holder.likeCountText.setText(feed.likeCount + "");
		
		AnimationDrawable frameAnimation = (AnimationDrawable) adapter.activity.getResources().getDrawable(R.drawable.feed_item_liking_anim_icon);
		holder.likeIcon.setImageDrawable(frameAnimation);
		frameAnimation.start();
		
		adapter.handler.postDelayed(new LikeAnimationResetRunnable(this), 200);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation){}

	@Override
	public void onAnimationStart(Animation animation){}
}
