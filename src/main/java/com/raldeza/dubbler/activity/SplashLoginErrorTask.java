/*
 * For a stored status of -100, shows the user.login error tip, clears saved user data, and sends
 * message 0 after 3 s so that SplashHandler opens LoginActivity.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.widget.Toast;

import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.ToastHelper;

class SplashLoginErrorTask implements Runnable {

    final SplashInitTask task;

    SplashLoginErrorTask(SplashInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastHelper
                .getInstance(task.activity)
                .showText(AppUtils.appState.getErrorTip("error_tips", "user.login",
                        -100), Toast.LENGTH_SHORT);
        // browserIntent has to be set before message 0 is sent, because SplashHandler starts
        // whatever intent it holds.
        task.activity.settings.clearUserData();
        task.activity.browserIntent = new Intent(task.activity,
                LoginActivity.class);
        task.activity.handler.sendEmptyMessageDelayed(0, 3000l);

    }

}
