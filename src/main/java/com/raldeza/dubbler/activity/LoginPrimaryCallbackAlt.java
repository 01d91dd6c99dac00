/*
 * Another animation-end callback that chains the try-it bubble bounce-up animation once its own
 * animation has ended.
 */
package com.raldeza.dubbler.activity;

class LoginPrimaryCallbackAlt implements AnimationEndListener {
    final LoginActivity activity;

    LoginPrimaryCallbackAlt(LoginActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd() {
        activity.tryItBubbleBounceUp.start();
    }
}
