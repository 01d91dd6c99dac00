/*
 * Tracks audio processing for the widget player. onStart2 sizes the play bar from pcmLength and
 * loads settings. onProgress moves the bar and passes each buffer to the activity. onError and
 * onFinish both end playback the same way, then release the shared AudioPlayer.
 */
package com.raldeza.dubbler.appwidget;

import com.raldeza.dubbler.audio.AudioPlayer;
import com.raldeza.dubbler.filter.ProcessListener;
import com.raldeza.dubbler.utils.AppLogger;

class RecordingProgressListener implements ProcessListener {
    final WidgetPublisherActivity activity;

    RecordingProgressListener(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onError(int err) {
        // 14: playback finished, state 4: stopped
        activity.mainHandler.sendEmptyMessage(14);
        activity.recordState = 4;
        AudioPlayer.getInstance().release();
    }

    @Override
    public void onFinish() {
        activity.mainHandler.sendEmptyMessage(14);
        activity.recordState = 4;
        AudioPlayer.getInstance().release();
    }

    @Override
    public void onProgress(int percent, byte[] buffer, int count) {
        // Once stopped (state 4) the bar stays at 0, but the buffer is still fed below.
        if(activity.recordState == 4){
            activity.playProgressBar.setProgress(0);
        }else{
        	// The max is pcmLength * 100 and percent is a percentage. For example, pcmLength 30
        	// and percent 50 give 3000 * 50 / 100 = 1500.
        	activity.playProgressBar.setProgress(activity.playProgressBar.getMax() * percent/100);
        }
        // Only the first count bytes of buffer are passed on.
        activity.feedAudio(buffer, 0, count);
    }
    
    @Override
    public void onStart2() {
        AppLogger.error("[[onStartProcessing]]>>>>>>>>", "");
        // Setting the max here, before any onProgress call, gives onProgress the scale it
        // multiplies the percentage by.
        activity.playProgressBar.setMax(activity.pcmLength * 100);
        activity.loadSettings();
    }
}
