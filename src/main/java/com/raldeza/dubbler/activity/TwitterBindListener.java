/*
 * On a dialog click in the friend screen, records a "bind" event and a "find.sns" event, both
 * tagged "tw", then starts Twitter authorization through snsHelper with inviteCallback receiving
 * the result.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class TwitterBindListener implements DialogInterface.OnClickListener {
    final FriendActivity activity;

    TwitterBindListener(FriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        StatisticsEvent bindEvent = new StatisticsEvent();
        bindEvent.identifier = "bind";
        bindEvent.sample = 1;
        bindEvent.extra1 = "tw";
        bindEvent.extra2 = "find";
        StatisUtils.formatEvent(bindEvent);
        StatisticsEvent snsEvent = new StatisticsEvent();
        snsEvent.identifier = "find.sns";
        snsEvent.sample = 1;
        snsEvent.extra1 = "tw";
        StatisUtils.formatEvent(snsEvent);
        // Unlike the Facebook bind path, this call also passes the value 101 to authorizeTwitter.
        // Both events are formatted before it runs, so they are recorded even if authorization
        // later fails.
        activity.snsHelper.authorizeTwitter(activity, 101, activity.inviteCallback);
    }
}
