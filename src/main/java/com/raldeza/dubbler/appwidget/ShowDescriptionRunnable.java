/*
 * Restores the widget to its default top margin and height and the description box to its default
 * height. After 100 ms a ScrollToTopRunnable scrolls the text back to the top and reapplies
 * editDescriptionHeight.
 */
package com.raldeza.dubbler.appwidget;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.raldeza.dubbler.utils.AppLogger;

class ShowDescriptionRunnable implements Runnable {
    final WidgetPublisherActivity activity;

    ShowDescriptionRunnable(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	RelativeLayout.LayoutParams mainLP = (RelativeLayout.LayoutParams)activity.wholeLayout.getLayoutParams();
    	mainLP.topMargin = activity.defaultMarginTop;
    	mainLP.height = activity.defaultWidgetHeight;
    	activity.wholeLayout.setLayoutParams(mainLP);
    	
    	RelativeLayout.LayoutParams desLP = (RelativeLayout.LayoutParams)activity.messageLayout.getLayoutParams();
    	desLP.height = activity.defaultDescriptionHeight;
    	activity.messageLayout.setLayoutParams(desLP);
    	
    	// A new Handler() binds to the looper of the thread running this code, so this runnable
    	// must run on a looper thread such as the UI thread.
    	new Handler().postDelayed(new ScrollToTopRunnable(this), 100);
    	
		AppLogger.error("WIDGET", "hidden:  marginTop=" + mainLP.topMargin);
		AppLogger.error("WIDGET", "shown:  DiscriptionHeight=" + desLP.height);
    }
}
