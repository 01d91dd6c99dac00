/*
 * An animation-end callback that starts the login screen's try-it bubble bounce-up animation when
 * the previous animation finishes.
 */
package com.raldeza.dubbler.activity;

class LoginPrimaryCallback implements AnimationEndListener {
    final LoginActivity activity;

    LoginPrimaryCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.tryItBubbleBounceUp.start();
    }
}
