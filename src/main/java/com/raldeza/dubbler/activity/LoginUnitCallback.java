/*
 * An animation-end callback that starts the Twitter bubble bounce-up animation once the animation
 * it is attached to ends.
 */
package com.raldeza.dubbler.activity;

class LoginUnitCallback implements AnimationEndListener {
    final LoginActivity activity;

    LoginUnitCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.twBubbleBounceUp.start();
    }
}
