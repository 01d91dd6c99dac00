/*
 * Deletes the recording file named by the comment activity's pcmFilePath, and does nothing when
 * that path is null or empty or no file exists there.
 */
package com.raldeza.dubbler.activity;

import android.text.TextUtils;

import java.io.File;

// 删除评论录音文件
class CommentFileCleaner implements Runnable {

    final CommentActivity activity;

    CommentFileCleaner(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.pcmFilePath)) {
            File f = new File(activity.pcmFilePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

}
