/*
 * Handles recorder messages whose what is publisher_recording_msg and whose obj holds an Integer
 * code. Code 1 carries the peak level in arg1 and elapsed seconds in arg2. It enables the button,
 * updates the animation, stops recording at 60 seconds and shows a countdown from 55 seconds. Code
 * 3 plays the end sound unless the recording was cancelled.
 */
package com.raldeza.dubbler.comment;

import android.os.Handler;
import android.os.Message;

import com.raldeza.dubbler.R;

class RecorderHandler extends Handler {
	
	RecorderHandler(RecorderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			
			case R.id.publisher_recording_msg:	
				if (msg.obj != null) {
					switch ((Integer) msg.obj) {

					// Level update
					case 1:
						if (owner.recordButton != null && !owner.recordButton.isEnabled()) {
							owner.recordButton.setEnabled(true);
						}
						int peak = msg.arg1;
						owner.updateLevel(peak);
						int elapsed = msg.arg2;
						if (elapsed >= 60) {
							// Auto Stop
							owner.stopRecording();
						}
						if (elapsed > owner.maxElapsed) {
							owner.maxElapsed = elapsed;
							// Only a new highest elapsed value updates the hint. At 57 seconds it
							// shows 3s; at 60, remain is 0 and no text is set.
							if (owner.maxElapsed >= 55) {
								// Display Hint
								int remain = 60 - owner.maxElapsed;
								if (remain > 0) {
									owner.hintView.setText(remain + "s");
								}
							}
						}
						break;
					// Recording ended
					case 3:
						if (!owner.isCancelled()) {
							owner.notifier.playRecordEnd();
						}
						break;
					default:
						break;
						
					}
				}
				break;
		}
	}
	
	final RecorderFragment owner;

}
