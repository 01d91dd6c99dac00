/*
 * Handles a widget click. It logs a click.widget statistics event, then opens the splash screen
 * for a user who isn't signed in, and otherwise opens WidgetPublisherActivity directly.
 */
package com.raldeza.dubbler.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldeza.dubbler.activity.SplashActivity;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppLogger;

public class AppWidgetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		StatisticsEvent ttEvent = new StatisticsEvent();
        ttEvent.identifier = "click.widget";
        ttEvent.sample = 1;
        StatisUtils.formatEvent(ttEvent);
		// A user id of 0 or a user status of 0 both count as not signed in and send the user
		// through SplashActivity.
		if(UserPreferences.getInstance().getUserId() == 0 || UserPreferences.getInstance().getUserStatus() == 0){
			AppLogger.error("********Notice----->","get into login home");
			Intent intent1 = new Intent(context, SplashActivity.class);
			// A receiver's context is not an activity, so NEW_TASK is required to start one.
			// CLEAR_TOP drops activities above the splash, and EXCLUDE_FROM_RECENTS keeps it out
			// of the recent-apps list.
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent1);
		}else{
			AppLogger.error("********Notice----->","get into widget home");
			Intent intent2 = new Intent(context, WidgetPublisherActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}
	}

}
