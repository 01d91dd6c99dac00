/*
 * Dialog button listener that runs the Runnable supplied at construction on any click, whichever
 * button was pressed.
 */
package com.raldeza.dubbler.appwidget;

import android.content.DialogInterface;

class RunOnClickListenerB implements DialogInterface.OnClickListener {
    final WidgetPublisherActivity activity;
    final Runnable runnable;

    RunOnClickListenerB(final WidgetPublisherActivity activity, final Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.run();
    }
}
