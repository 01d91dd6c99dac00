/*
 * Resets the owner's play button to the start image and swaps the progress bar for the shadow
 * view, the same end state as ProgressVisibilityRunnable's idle branch.
 */
package com.raldeza.dubbler.comment;

import android.view.View;

import com.raldeza.dubbler.R;

class ShowStartButtonRunnable implements Runnable {
    final PublisherAdditionalFragment owner;
    
    ShowStartButtonRunnable(PublisherAdditionalFragment o) {
    	owner = o;
    }
    
    @Override
    public void run() {
        owner.playButton.setImageResource(R.drawable.publisher_add_start);
        owner.progressBar.setVisibility(View.GONE);
        owner.shadowView.setVisibility(View.VISIBLE);
    }	
}
