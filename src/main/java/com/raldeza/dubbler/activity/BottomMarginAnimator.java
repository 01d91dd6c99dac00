/*
 * Animates a view's bottom margin from startMargin to endMargin over a fixed duration by polling
 * on the main thread. start records the clock and posts BottomMarginUpdater. The updater reads
 * these shared fields, moves the margin and reposts itself every 10 ms until the duration has
 * passed.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

class BottomMarginAnimator {
    final View view;
    final int startMargin;
    final int endMargin;
    final long duration;

    AnimationEndListener listener;
    boolean cancelled = false;
    long startTime;

    /**
     * Bound to the main looper, so every margin change runs on the UI thread whichever thread
     * calls start.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable updateRunnable = new BottomMarginUpdater(this);

    public BottomMarginAnimator(View view, int startMargin, int endMargin, long duration) {
        this.view = view;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        this.duration = duration;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(updateRunnable, 10);
    }

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
