/*
 * Scrolls the owner's scrollView to its bottom with no null check, so scrollView must be set
 * first.
 */
package com.raldeza.dubbler.comment;

import android.widget.ScrollView;

class ScrollToBottomTaskRunnable implements Runnable {
    final PublisherAdditionalFragment owner;
    
    ScrollToBottomTaskRunnable(PublisherAdditionalFragment o) {
    	owner = o;
    }
    
    @Override
    public void run() {
        owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
