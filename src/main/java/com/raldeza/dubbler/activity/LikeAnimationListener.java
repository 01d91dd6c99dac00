/*
 * Listens to the like bubble animation. When it ends, the listener hides the bubble and swaps the
 * like icon for a frame animation, which it then starts.
 */
package com.raldeza.dubbler.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;

import com.raldeza.dubbler.R;

class LikeAnimationListener implements Animation.AnimationListener {
	final FeedDetailActivity activity;

	LikeAnimationListener(FeedDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.likeBubbleImage.setVisibility(View.INVISIBLE);
		activity.likeImage.setImageResource(R.drawable.feed_item_liking_anim_icon);
		// The cast assumes the liking resource inflates to an AnimationDrawable. The null check
		// skips start when the image view holds no drawable.
		AnimationDrawable reloadAnimationDrawable = (AnimationDrawable) activity.likeImage.getDrawable();
		if (reloadAnimationDrawable != null) {
			reloadAnimationDrawable.start();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
