/*
 * Picks one of five recording animation frames for the owner's animation view from a level
 * fraction, and runs on the UI thread. RecorderFragment.updateLevel builds it with the level
 * divided by the maximum level, so quiet input shows the first frame and louder input climbs
 * toward the fifth.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.R;

class AnimationFrameRunnable implements Runnable {
	
	AnimationFrameRunnable(RecorderFragment owner, float progress) {
		this.owner = owner;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		// Example: 0.32 falls in the third band. A value above 1 matches no band and leaves the
		// frame unchanged.
		if (progress < 0.25) {
            owner.animView.setImageResource(R.drawable.publisher_play_animation1);
        } else if (progress >= 0.25 && progress < 0.30) {
            owner.animView.setImageResource(R.drawable.publisher_play_animation2);
        } else if (progress >= 0.30 && progress < 0.35) {
            owner.animView.setImageResource(R.drawable.publisher_play_animation3);
        } else if (progress >= 0.35 && progress < 0.45) {
            owner.animView.setImageResource(R.drawable.publisher_play_animation4);
        } else if (progress >= 0.45 && progress <= 1) {
            owner.animView.setImageResource(R.drawable.publisher_play_animation5);
        } 
	}
	
	final RecorderFragment owner;
	final float progress;
	
}
