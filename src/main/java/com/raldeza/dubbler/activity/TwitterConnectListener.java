/*
 * Handles the Connect button of the Twitter connect dialog. It starts Twitter authorization
 * through the activity's share helper and then logs a "bind" statistics event tagged "suggest".
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class TwitterConnectListener implements android.content.DialogInterface.OnClickListener
{
	final TwitterConnectClickListener parent;

	TwitterConnectListener(TwitterConnectClickListener parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// 111 is passed to authorizeTwitter as given, and the result arrives at the activity's
		// shareCallback. The event is logged whatever that result turns out to be.
		parent.activity.shareHelper.authorizeTwitter(parent.activity, 111, parent.activity.shareCallback);
		StatisticsEvent statisticsevent = new StatisticsEvent();
		statisticsevent.identifier = "bind";
		statisticsevent.value = 1;
		statisticsevent.extra1 = "";
		statisticsevent.extra2 = "suggest";
		StatisUtils.formatEvent(statisticsevent);
	}
}
