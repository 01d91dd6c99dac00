/*
 * A runnable that starts the login screen's try-it animation through startTryItAnimation when run.
 */
package com.raldeza.dubbler.activity;

class LoginRefreshRunnable implements Runnable {
    final LoginActivity activity;

    LoginRefreshRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startTryItAnimation();
    }
}
