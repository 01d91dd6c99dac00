/*
 * Handler on a looper supplied by the caller for MainActivity. It reacts only to the
 * fate_feed_list_new_feed id used as a message code, which shows the new-feed guide when needed,
 * and ignores every other code.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeza.dubbler.R;

class MainActivityHandler extends Handler {
    final MainActivity mainActivity;

    MainActivityHandler(MainActivity activity, Looper looper) {
        super(looper);
        this.mainActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.fate_feed_list_new_feed:
                mainActivity.showNewFeedGuideIfNeeded();
                break;
        }
    }
}
