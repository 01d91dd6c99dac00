/*
 * Restarts recording from scratch. It hides the keyboard, resets the state and the seconds
 * counter, ends the current recording, zeroes the bar and starts recording again.
 */
package com.raldeza.dubbler.appwidget;

class ResetRecordingRunnable implements Runnable {
    final WidgetPublisherActivity activity;

    ResetRecordingRunnable(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideKeyboard();
        activity.resetRecordState();
        activity.recordedSeconds = 0;
        activity.endRecording();
        activity.recordProgressBar.setProgress(0);
        activity.startRecording();
    }
}
