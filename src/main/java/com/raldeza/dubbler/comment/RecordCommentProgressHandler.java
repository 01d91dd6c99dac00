/*
 * Advances RecordCommentFragment's progress bar one step for each what=0 message and reposts
 * itself after 100 ms, until progressCount reaches maxProgress; then it hides the bar. With 600
 * steps this takes about 60 seconds.
 */
package com.raldeza.dubbler.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecordCommentProgressHandler extends Handler {
    final RecordCommentFragment fragment;

    RecordCommentProgressHandler(RecordCommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0){
            if(fragment.progressCount == fragment.maxProgress){
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }else{
                fragment.progressCount ++;
                fragment.progressBar.setProgress(fragment.progressCount);
                fragment.progressHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }
}
