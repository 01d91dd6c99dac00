/*
 * On a dialog click in the friend screen, records a "bind" event and a "find.sns" event, both
 * tagged "fb", then starts Facebook authorization through snsHelper with inviteCallback receiving
 * the result.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class FacebookBindListener implements DialogInterface.OnClickListener {
    final FriendActivity activity;

    FacebookBindListener(FriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        StatisticsEvent bindEvent = new StatisticsEvent();
        bindEvent.identifier = "bind";
        bindEvent.sample = 1;
        bindEvent.extra1 = "fb";
        bindEvent.extra2 = "find";
        StatisUtils.formatEvent(bindEvent);
        StatisticsEvent snsEvent = new StatisticsEvent();
        snsEvent.identifier = "find.sns";
        snsEvent.sample = 1;
        snsEvent.extra1 = "fb";
        StatisUtils.formatEvent(snsEvent);
        // Both events are formatted before authorization starts, so they are recorded even if
        // authorization later fails or is cancelled.
        activity.snsHelper.authorizeFacebook(activity, activity.inviteCallback);
    }
}
