/*
 * Starts the Facebook bind flow from the login screen. It clears windowFocused so repeated taps
 * are ignored, queues message 18 on the UI handler after 200 ms, plays the burst animation for the
 * same code and logs a bind statistics event.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class FacebookBindClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    FacebookBindClickListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (loginActivity.windowFocused) {
            loginActivity.windowFocused = false;
            loginActivity.uiHandler.sendEmptyMessageDelayed(18, 200);
            loginActivity.playBurstAnimation(18);

            StatisticsEvent statistics = new StatisticsEvent();
            statistics.identifier = "bind";
            statistics.sample = 1;
            statistics.extra1 = "fb";
            statistics.extra2 = "active";
            StatisUtils.formatEvent(statistics);
        }
    }

}
