/*
 * An animation-end callback that starts the Facebook bubble bounce-up animation once the animation
 * it is attached to ends.
 */
package com.raldeza.dubbler.activity;

class LoginRetryCallback implements AnimationEndListener {
    final LoginActivity activity;

    LoginRetryCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.fbBubbleBounceUp.start();
    }
}
