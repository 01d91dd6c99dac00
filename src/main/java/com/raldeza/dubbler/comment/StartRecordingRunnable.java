/*
 * Delayed task posted from RecordCommentFragment.onResume; it starts recording and logs only when
 * startRecording reports success.
 */
package com.raldeza.dubbler.comment;

class StartRecordingRunnable implements Runnable {
    final RecordCommentFragment fragment;

    StartRecordingRunnable(RecordCommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        boolean started = fragment.startRecording();
        if (started) {
            fragment.logError("[[StartRecording]]>>>>>>>>>>");
        }
    }
}
