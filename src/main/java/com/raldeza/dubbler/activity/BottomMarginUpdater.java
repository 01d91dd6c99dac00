/*
 * One tick of the margin animation. It moves the view's bottom margin linearly between the
 * animator's start and end values, using elapsed real time measured against the animator's
 * startTime and duration.
 */
package com.raldeza.dubbler.activity;

import android.os.SystemClock;
import android.widget.RelativeLayout;

class BottomMarginUpdater implements Runnable {
    final BottomMarginAnimator animator;

    BottomMarginUpdater(BottomMarginAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {

        try {
            long now = SystemClock.elapsedRealtime();
            // The cast assumes the view sits in a RelativeLayout; any other params type throws,
            // and the catch below handles it.
            RelativeLayout.LayoutParams currentLayoutParams = (RelativeLayout.LayoutParams) animator.view.getLayoutParams();
            // Once the duration has elapsed, the margin snaps to endMargin and the listener fires;
            // nothing is reposted, so this ends the loop.
            if (now >= animator.startTime + animator.duration) {
                if (animator.cancelled) {
                    return;
                }
                currentLayoutParams.bottomMargin = animator.endMargin;
                animator.view.setLayoutParams(currentLayoutParams);
                animator.view.requestLayout();
                if (animator.listener != null) {
                    animator.listener.onAnimationEnd();
                }
            } else {
                // Example: start 0, end 200, duration 500 ms and 250 ms elapsed give progress 0.5
                // and margin 100; the int cast truncates toward zero.
                double progress = (double) (now - animator.startTime) / (double) animator.duration;
                currentLayoutParams.bottomMargin = (int) (progress * (animator.endMargin - animator.startMargin)) + animator.startMargin;
                animator.view.setLayoutParams(currentLayoutParams);
                animator.view.requestLayout();
                // Cancelling stops further reposts, so the margin stays at its last interpolated
                // value.
                if (!animator.cancelled) {
                    animator.handler.postDelayed(animator.updateRunnable, 10);
                }
            }
        } catch (Exception e) {
            // On any exception the tick is reposted at once, with no delay.
            animator.handler.post(animator.updateRunnable);
            e.printStackTrace();
        }
    }
}
