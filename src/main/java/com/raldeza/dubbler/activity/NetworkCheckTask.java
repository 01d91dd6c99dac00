/*
 * Refreshes user info through AppUtils.refreshUserInfo and reports the result to the login
 * screen's uiHandler.
 */
package com.raldeza.dubbler.activity;

import android.content.Context;

import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.utils.AppUtils;

class NetworkCheckTask implements Runnable {
    final LoginActivity activity;
    final Context context;
    final UserLoginResponse response;

    NetworkCheckTask(LoginActivity activity, Context context, UserLoginResponse response) {
        this.activity = activity;
        this.context = context;
        this.response = response;
    }

    public void run() {
        // Success sends message 80 carrying the login response, which LoginHandler passes to
        // jumpToNextActivity; failure sends 81, which clears user data.
        if (AppUtils.refreshUserInfo(context))
            activity.uiHandler.obtainMessage(80, response).sendToTarget();
        else
            activity.uiHandler.sendEmptyMessage(81);
    }
}
