/*
 * Sets the fragment's level meter to one of five frames, chosen from fraction, which is the audio
 * level divided by its maximum and is run on the UI thread by updateProgress. The bands are: below
 * 0.25 frame 1, 0.25 to 0.3 frame 2, 0.3 to 0.35 frame 3, 0.35 to 0.45 frame 4, and 0.45 to 1
 * frame 5.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.R;

class RecordCommentAnimationFrameRunnable implements Runnable {
	final RecordCommentFragment fragment;
	final float fraction;
	RecordCommentAnimationFrameRunnable(RecordCommentFragment f, float v){
		fragment = f;
		fraction = v;
	}
	
	@Override
	public void run() {
		// Example: level 80 of 200 gives 0.4, which falls in the fourth band and shows frame 4.
		if(fraction < 0.25){
			fragment.animationView.setImageResource(R.drawable.publisher_play_animation1);
		}else if(fraction >= 0.25 && fraction < 0.3){
			fragment.animationView.setImageResource(R.drawable.publisher_play_animation2);
		}else if(fraction >= 0.3 && fraction < 0.35){
			fragment.animationView.setImageResource(R.drawable.publisher_play_animation3);
		}else if(fraction >=0.35 && fraction < 0.45){
			fragment.animationView.setImageResource(R.drawable.publisher_play_animation4);
		}else if(fraction >= 0.45 && fraction <= 1){
			fragment.animationView.setImageResource(R.drawable.publisher_play_animation5);
		}
	
	}

}
