/*
 * Starts try-it mode from the login screen. Clearing windowFocused blocks further taps, a
 * statistics event is logged, and message 20 is queued 100 ms later while the burst animation for
 * code 20 plays.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class TryClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    TryClickListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (loginActivity.windowFocused) {
            loginActivity.windowFocused = false;
            StatisticsEvent statistics = new StatisticsEvent();
            statistics.identifier = "try.click";
            statistics.sample = 1;
            StatisUtils.formatEvent(statistics);

            loginActivity.uiHandler.sendEmptyMessageDelayed(20, 100);
            loginActivity.playBurstAnimation(20);
        }
    }

}
