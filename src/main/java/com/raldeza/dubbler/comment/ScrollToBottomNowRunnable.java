/*
 * Scrolls the owner's scrollView to its bottom; unlike ScrollToBottomRunnable, it requires
 * scrollView to be non-null.
 */
package com.raldeza.dubbler.comment;

import android.widget.ScrollView;

class ScrollToBottomNowRunnable implements Runnable {
    final PublisherAdditionalFragment owner;
    
    ScrollToBottomNowRunnable(PublisherAdditionalFragment o) {
    	owner = o;
    }
    
    @Override
    public void run() {
    	owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
