/*
 * Shows an error toast for each message that AppCallbackListener posts. The tip text comes from
 * AppUtils.appState and is chosen by message kind.
 */
package com.raldeza.dubbler.app;

import android.os.Handler;
import android.os.Message;

import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.ToastHelper;

class AppErrorHandler extends Handler {
    final SoundSNSApplication application;

    AppErrorHandler(final SoundSNSApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            // what 1 looks up the tip for the numeric error code carried in arg1.
            ToastHelper.getInstance(application.getApplicationContext()).show(AppUtils.appState.getTip("error_tips", "code", msg.arg1), 1);
            break;
            
        case 2:
            ToastHelper.getInstance(application.getApplicationContext()).show(AppUtils.appState.getTip("error_tips"), 1);
            break;
            
        case 3:
            // what 3 uses the internet_error entry. Any what value other than 1, 2 or 3 shows
            // nothing.
            ToastHelper.getInstance(application.getApplicationContext()).show(AppUtils.appState.getTip("error_tips", "internet_error", 0), 1);
            break;
        }
    }
}
