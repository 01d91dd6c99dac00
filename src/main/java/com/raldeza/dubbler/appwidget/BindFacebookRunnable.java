package com.raldeza.dubbler.appwidget;

import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;

class BindFacebookRunnable implements Runnable {
    final WidgetPublisherActivity activity;

    BindFacebookRunnable(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The bind event is logged only when Facebook is not yet connected, but authorization runs
        // either way.
        if (!UserPreferences.getInstance().isConnectFacebook()) {
            StatisticsEvent fb = new StatisticsEvent();
            fb.action = "bind";
            fb.count = 1;
            fb.label = "fb";
            fb.source = "widget";
            StatisUtils.formatEvent(fb);
        }
        activity.resultDispatcher.authorize(activity, activity.followingListener);
    }
}
