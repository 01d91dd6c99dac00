/*
 * Switches the owner between progressBar and shadowView, leaving exactly one visible after each
 * run. For example state 50 while recording shows the bar; state 100, or any state while not
 * recording, shows the shadow.
 */
package com.raldeza.dubbler.comment;

import android.view.View;

class ProgressVisibilityRunnable implements Runnable {
	final int state;
	final PublisherAdditionalFragment owner;
	
	ProgressVisibilityRunnable(PublisherAdditionalFragment o, int s) {
		owner = o;
		state = s;
	}
	
	@Override
	public void run() {
        // progress is shown only while recording and not at 0 or 100
        if (state != 0 && 
        		state != 100 &&
        		owner.recording) {
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.shadowView.setVisibility(View.GONE);
        } else {
            owner.progressBar.setVisibility(View.GONE);
            owner.shadowView.setVisibility(View.VISIBLE);
        }
	}
}
