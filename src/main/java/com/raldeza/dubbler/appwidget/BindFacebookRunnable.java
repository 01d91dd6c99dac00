/*
 * Starts Facebook authorization from the widget publisher, with results going to the activity's
 * followingListener. A bind statistics event tagged fb/widget is logged only when Facebook is not
 * yet connected.
 */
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
        if (!UserPreferences.getInstance().isConnectFacebook()) {
            StatisticsEvent fb = new StatisticsEvent();
            fb.identifier = "bind";
            fb.sample = 1;
            fb.extra1 = "fb";
            fb.extra2 = "widget";
            StatisUtils.formatEvent(fb);
        }
        // Authorization runs even when Facebook is already connected. The check above gates only
        // the statistics event.
        activity.resultDispatcher.authorizeFacebook(activity, activity.followingListener);
    }
}
