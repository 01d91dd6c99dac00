/*
 * Scrolls the owner's scrollView to its bottom when run, and does nothing while scrollView is
 * still null.
 */
package com.raldeza.dubbler.comment;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    final PublisherAdditionalFragment owner;
    
    ScrollToBottomRunnable(PublisherAdditionalFragment o) {
    	owner = o;
    }
    
    @Override
    public void run() {
        if(owner.scrollView != null)
            owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
