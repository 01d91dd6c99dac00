/*
 * A second animation-end callback that chains the Facebook bubble bounce-up animation after its
 * own animation finishes.
 */
package com.raldeza.dubbler.activity;

class LoginRetryCallbackAlt implements AnimationEndListener {
    final LoginActivity activity;

    LoginRetryCallbackAlt(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.fbBubbleBounceUp.start();
    }
}
