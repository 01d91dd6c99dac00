/*
 * Drives the recording progress bar one step per message. Each message 0 raises the owner's
 * progress by one and re-posts itself 100 ms later until progress reaches maxDuration, and then
 * the bar is hidden.
 */
package com.raldeza.dubbler.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
	
	ProgressHandler(RecorderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				// With maxDuration 600 this takes 600 steps of 100 ms, about 60 seconds.
				if (owner.progress == owner.maxDuration) {
					owner.progressBar.setVisibility(View.INVISIBLE);
				} else {
					// Update progress
					owner.progress++;
					owner.progressBar.setProgress(owner.progress);
					owner.progressHandler.sendEmptyMessageDelayed(0, (100L));
				}
				break;
			default:
				break;
		}
	}
	
	final RecorderFragment owner;
	
}
