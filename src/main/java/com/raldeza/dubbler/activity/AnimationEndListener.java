/*
 * Callback fired once a bottom-margin animation has set its final margin.
 */
package com.raldeza.dubbler.activity;

public interface AnimationEndListener {
    void onAnimationEnd();
}
