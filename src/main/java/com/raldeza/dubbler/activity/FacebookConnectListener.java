/*
 * Handles the Connect button of the Facebook connect dialog. It starts Facebook authorization
 * through the activity's share helper and then logs a "bind" statistics event tagged "suggest".
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class FacebookConnectListener implements DialogInterface.OnClickListener
{
	final FacebookConnectClickListener parent;

	FacebookConnectListener(FacebookConnectClickListener parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// The outcome goes to the activity's shareCallback, not here. The event below is recorded
		// as soon as authorization starts, whatever its result.
		parent.activity.shareHelper.authorizeFacebook(parent.activity, parent.activity.shareCallback);
		StatisticsEvent statisticsevent = new StatisticsEvent();
		statisticsevent.identifier = "bind";
		statisticsevent.value = 1;
		statisticsevent.extra1 = "";
		statisticsevent.extra2 = "suggest";
		StatisUtils.formatEvent(statisticsevent);
	}
}
