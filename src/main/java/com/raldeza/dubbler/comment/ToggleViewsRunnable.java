/*
 * Shows or hides infoBox, coverPanel and descLimitText together by the captured flag, skipping any
 * that are still null. It then scrolls scrollView to its bottom and invalidates rootView so the
 * layout redraws.
 */
package com.raldeza.dubbler.comment;

import android.view.View;
import android.widget.ScrollView;

class ToggleViewsRunnable implements Runnable {
    final boolean visible;
    final PublisherAdditionalFragment owner;
    
    ToggleViewsRunnable(PublisherAdditionalFragment o, boolean b) {
    	owner = o;
    	visible = b;
    }
    
    @Override
    public void run() {
    	if (owner.infoBox != null) {
    		owner.infoBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    	}
    	
    	if (owner.coverPanel != null) {
    		owner.coverPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    	}
    	
    	if (owner.descLimitText != null) {
    		owner.descLimitText.setVisibility(visible ? View.VISIBLE : View.GONE);
    	}
    	
    	if (owner.scrollView != null) {
    		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    	}
    	
    	
    	if (owner.rootView != null) {
    		owner.rootView.invalidate();
    	}
    }
}
