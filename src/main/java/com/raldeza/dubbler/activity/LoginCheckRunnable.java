/*
 * A runnable that starts the login screen's Facebook animation through startFbAnimation when run.
 */
package com.raldeza.dubbler.activity;

class LoginCheckRunnable implements Runnable {
    final LoginActivity activity;

    LoginCheckRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startFbAnimation();
    }
}
