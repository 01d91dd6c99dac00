/*
 * Starts Twitter authorization from the widget publisher, with results going to the activity's
 * followingListener. A bind event tagged tw/widget is logged only when Twitter is not yet
 * connected.
 */
package com.raldeza.dubbler.appwidget;

import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;

class BindTwitterRunnable implements Runnable {
    final WidgetPublisherActivity activity;

    BindTwitterRunnable(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {

        if (!UserPreferences.getInstance().isConnectTwitter()) {
            StatisticsEvent tw = new StatisticsEvent();
            tw.identifier = "bind";
            tw.sample = 1;
            tw.extra1 = "tw";
            tw.extra2 = "widget";
            StatisUtils.formatEvent(tw);
        }
        // Authorization is requested whether or not Twitter was connected. Only the statistics
        // event depends on the check.
        activity.resultDispatcher.authorizeTwitter(activity, 2, activity.followingListener);
    }
}
