/*
 * Click listener that starts Facebook login on TryItLoginActivty and then records a "bind"
 * statistics event with value 1.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

	class TryItLoginButtonListener implements View.OnClickListener
	{
		final TryItLoginActivty activity;

		 TryItLoginButtonListener(TryItLoginActivty activity)
		    {
		        this.activity = activity;
		    }

	    public void onClick(View view)
	    {
	        activity.loginWithFacebook();
	        // The event is sent as soon as login starts, before its outcome is known.
	        StatisticsEvent statisticsevent = new StatisticsEvent();
	        statisticsevent.identifier = "bind";
	        statisticsevent.value = 1;
	        statisticsevent.extra1 = "";
	        statisticsevent.extra2 = "";
	        StatisUtils.formatEvent(statisticsevent);
	    }
	}
