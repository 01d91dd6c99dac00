/*
 * An animation-end callback that starts the Facebook bubble bounce-down animation once the
 * animation it is attached to ends.
 */
package com.raldeza.dubbler.activity;

class LoginSecondaryCallback implements AnimationEndListener {
    final LoginActivity activity;

    LoginSecondaryCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.fbBubbleBounceDown.start();
    }
}
