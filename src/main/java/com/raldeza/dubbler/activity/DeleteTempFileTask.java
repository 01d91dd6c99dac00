/*
 * Deletes the temporary PCM file at the activity's pcmPath if a path is set and the file exists; a
 * null or empty path does nothing.
 */
package com.raldeza.dubbler.activity;

import android.text.TextUtils;

import java.io.File;

class DeleteTempFileTask implements Runnable {
    final PublisherActivity publisherActivity;

    DeleteTempFileTask(PublisherActivity activity) {
        this.publisherActivity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(publisherActivity.pcmPath)) {
            File file = new File(publisherActivity.pcmPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
