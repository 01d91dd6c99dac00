/*
 * An animation-end callback that starts the try-it bubble bounce-down animation once the animation
 * it is attached to ends.
 */
package com.raldeza.dubbler.activity;

class LoginTertiaryCallback implements AnimationEndListener {
    final LoginActivity activity;

    LoginTertiaryCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.tryItBubbleBounceDown.start();
    }
}
