/*
 * Adjusts the widget layout for a margin value. A positive margin becomes the whole layout's top
 * margin. Zero or a negative margin shrinks the description box and the widget by that amount, and
 * the description never drops below 50.
 */
package com.raldeza.dubbler.appwidget;

import android.widget.RelativeLayout;

import com.raldeza.dubbler.utils.AppLogger;

class SetMarginRunnable implements Runnable {
    final WidgetPublisherActivity activity;
    final int margin;

    SetMarginRunnable(final WidgetPublisherActivity activity, final int margin) {
        this.activity = activity;
        this.margin = margin;
    }

    @Override
    public void run() {
		// Zero goes to the else branch and resets the description and widget to their default
		// heights, with a top margin of 10.
		if (margin > 0) {
			RelativeLayout.LayoutParams mainLP = (RelativeLayout.LayoutParams) activity.wholeLayout
					.getLayoutParams();
			mainLP.topMargin = margin;
			activity.wholeLayout.setLayoutParams(mainLP);
			activity.wholeLayout.requestLayout();
			AppLogger.error("WIDGET", "shown:  marginTop=" + mainLP.topMargin);
		} else {
			// Example: a defaultDescriptionHeight of 200 and a margin of -120 give 80, which is
			// over 50. The description becomes 80 tall, the top margin 10, and the widget height
			// defaultWidgetHeight - 120.
			int height = activity.defaultDescriptionHeight + margin;
			if (height>50) {
				RelativeLayout.LayoutParams desLP = (RelativeLayout.LayoutParams) activity.messageLayout
						.getLayoutParams();
				desLP.height = height;
				activity.messageLayout.setLayoutParams(desLP);
				AppLogger.error("WIDGET", "shown:  DiscriptionHeight="
						+ desLP.height);

				RelativeLayout.LayoutParams mainLP = (RelativeLayout.LayoutParams) activity.wholeLayout
						.getLayoutParams();
				mainLP.topMargin = 10;
				mainLP.height = activity.defaultWidgetHeight + margin;
				activity.wholeLayout.setLayoutParams(mainLP);
				AppLogger.error("WIDGET",
						"shown:  marginTop=" + mainLP.topMargin);
			} else {				
				// Example: 200 and -170 give 30, so the description is held at 50. The negative
				// margin itself becomes the top margin, and the widget height is left unchanged.
				RelativeLayout.LayoutParams desLP = (RelativeLayout.LayoutParams) activity.messageLayout
						.getLayoutParams();
				desLP.height = 50;
				activity.messageLayout.setLayoutParams(desLP);
				AppLogger.error("WIDGET", "shown:  DiscriptionHeight="
						+ desLP.height);

				RelativeLayout.LayoutParams mainLP = (RelativeLayout.LayoutParams) activity.wholeLayout
						.getLayoutParams();
				mainLP.topMargin = margin;
				activity.wholeLayout.setLayoutParams(mainLP);
			}
		}
	}
}
