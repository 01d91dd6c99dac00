/*
 * An animation-end callback that starts the Twitter bubble bounce-down animation once the
 * animation it is attached to ends.
 */
package com.raldeza.dubbler.activity;

class LoginSecondUnitCallback implements AnimationEndListener {
    final LoginActivity activity;

    LoginSecondUnitCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.twBubbleBounceDown.start();
    }
}
