/*
 * A second animation-end callback that chains the Twitter bubble bounce-up animation after its own
 * animation finishes.
 */
package com.raldeza.dubbler.activity;

class LoginUnitCallbackAlt implements AnimationEndListener {
    final LoginActivity activity;

    LoginUnitCallbackAlt(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.twBubbleBounceUp.start();
    }
}
