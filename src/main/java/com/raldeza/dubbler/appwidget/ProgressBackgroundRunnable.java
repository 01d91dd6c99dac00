/*
 * Sets one of five record-button backgrounds from a progress fraction fixed at construction, so a
 * larger value shows a later animation frame.
 */
package com.raldeza.dubbler.appwidget;

import com.raldeza.dubbler.R;

class ProgressBackgroundRunnable implements Runnable {
    final WidgetPublisherActivity activity;
    final float progress;

    ProgressBackgroundRunnable(final WidgetPublisherActivity activity, final float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The bands are: below 0.25 frame 1, 0.25 to under 0.30 frame 2, 0.30 to under 0.35 frame
        // 3, 0.35 to under 0.45 frame 4, and 0.45 through 1 frame 5. For example, 0.32 gives frame
        // 3. Values above 1, or NaN, leave the background unchanged.
        if(progress < 0.25){ 
            activity.recordButton.setBackgroundResource(R.drawable.publisher_play_animation1);
        }else if(progress >= 0.25 && progress < 0.30){
            activity.recordButton.setBackgroundResource(R.drawable.publisher_play_animation2);
        }else if(progress >= 0.30 && progress < 0.35){
            activity.recordButton.setBackgroundResource(R.drawable.publisher_play_animation3);
        }else if(progress >= 0.35 && progress < 0.45){
            activity.recordButton.setBackgroundResource(R.drawable.publisher_play_animation4);
        }else if(progress >= 0.45 && progress <= 1){
            activity.recordButton.setBackgroundResource(R.drawable.publisher_play_animation5);
        }
    }
}
