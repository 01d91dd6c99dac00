/*
 * A runnable that starts the login screen's Twitter animation through startTwAnimation when run.
 */
package com.raldeza.dubbler.activity;

class LoginFinishRunnable implements Runnable {
    final LoginActivity activity;

    LoginFinishRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startTwAnimation();
    }
}
