/*
 * Starts the activity's recording engine on a path and copies its recording state into
 * UserPreferences. It also stores the derived dubpcm file path and disables the stop button.
 * WidgetMessageHandler re-enables that button when the first recording tick arrives.
 */
package com.raldeza.dubbler.appwidget;

import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AudioUtils;
import com.raldeza.dubbler.utils.RecordException;

class StartRecordingRunnable implements Runnable {
    final WidgetPublisherActivity activity;
    final String path;

    StartRecordingRunnable(final WidgetPublisherActivity activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            // With no engine, the recording flag is set to false and nothing is started.
            if (activity.recordingEngine != null) {
                activity.recordingEngine.start(path);
                UserPreferences.getInstance().setRecording(activity.recordingEngine.isRecording());
                // audioFilePath is set even when isRecording reported false.
                activity.audioFilePath = AudioUtils.getFilePath("dubpcm", path);
            } else {
                UserPreferences.getInstance().setRecording(false);
            }

            if (activity.stopButton != null && activity.stopButton.isEnabled()) {
                activity.stopButton.setEnabled(false);
            }

        } catch (RecordException r) {
            // A failed start clears the recording flag and shows a not-ready toast if a toast
            // helper exists.
            UserPreferences.getInstance().setRecording(false);
            if (activity.toastHelper != null) {
                activity.toastHelper.show(R.string.audio_recorder_not_ready, Toast.LENGTH_SHORT);
            }
        }
         catch (IllegalStateException i) {
            // An IllegalStateException shows the same toast but leaves the recording flag as it
            // was.
            if (activity.toastHelper != null) {
                activity.toastHelper.show(R.string.audio_recorder_not_ready, Toast.LENGTH_SHORT);
            }
        }
    }

}
