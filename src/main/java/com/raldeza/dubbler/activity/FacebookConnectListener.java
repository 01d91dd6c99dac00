package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class FacebookConnectListener implements DialogInterface.OnClickListener
{
	final FacebookConnectClickListener parent;

	FacebookConnectListener(FacebookConnectClickListener facebookconnectclicklistener)
	{
		parent = facebookconnectclicklistener;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		parent.activity.shareHelper.bind(parent.activity, parent.activity.shareCallback);
		StatisticsEvent statisticsevent = new StatisticsEvent();
		statisticsevent.action = "bind";
		statisticsevent.value = 1;
		statisticsevent.extra = "";
		statisticsevent.source = "suggest";
		StatisUtils.formatEvent(statisticsevent);
	}
}
