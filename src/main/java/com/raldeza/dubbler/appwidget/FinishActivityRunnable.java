/*
 * Runnable that closes the WidgetPublisherActivity it was built with by calling finish.
 */
package com.raldeza.dubbler.appwidget;

class FinishActivityRunnable implements Runnable {
    final WidgetPublisherActivity activity;

    FinishActivityRunnable(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
