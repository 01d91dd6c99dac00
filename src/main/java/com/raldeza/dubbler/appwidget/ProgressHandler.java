/*
 * Advances the activity's record progress bar one step for each what-0 message and queues the next
 * step 100 ms later. The chain stops when progressValue equals maxDuration.
 */
package com.raldeza.dubbler.appwidget;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final WidgetPublisherActivity activity;

    ProgressHandler(final WidgetPublisherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0){
            // Reaching maxDuration resets the bar to 0 and queues no further message, which ends
            // the loop.
            if(activity.progressValue == activity.maxDuration){
                activity.recordProgressBar.setProgress(0);
            } else {
                activity.progressValue += 1;

                activity.recordProgressBar.setProgress(activity.progressValue);
                // Each step is about 100 ms, so 10 steps take roughly one second.
                activity.messageHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }
}
