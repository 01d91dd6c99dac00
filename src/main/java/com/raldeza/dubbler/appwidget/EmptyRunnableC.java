/*
 * Runnable that holds a WidgetPublisherActivity reference and does nothing when run.
 */
package com.raldeza.dubbler.appwidget;

class EmptyRunnableC implements Runnable {
    final WidgetPublisherActivity activity;

    EmptyRunnableC(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        
    }
}
