/*
 * Reacts to broadcasts whose action ends with the push check name by starting PushService with
 * that same action. It also passes the user's status, id and two stored credential values read
 * from UserPreferences. A missing intent or action, or any other action, is ignored.
 */
package com.raldeza.dubbler.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;

public class PushActionBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || intent.getAction() == null)
		{
			return;
		}
		String action = intent.getAction();
		AppLogger.error(getClass().getName(), "[[PushActionBroadcastReceiver]] receive action = " + action);
		// The test uses endsWith rather than equals, so any action string ending in this suffix
		// also matches.
		if (action.endsWith("com.raldeza.dubbler.push.check"))
		{
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(context, PushService.class);
			serviceIntent.setAction("com.raldeza.dubbler.push.check");
			serviceIntent.putExtra("status", UserPreferences.getInstance().getUserStatus());
			serviceIntent.putExtra("user_id", UserPreferences.getInstance().getUserId());
			serviceIntent.putExtra("ticket", UserPreferences.getInstance().getTicket());
			serviceIntent.putExtra("token", UserPreferences.getInstance().getToken());
			context.startService(serviceIntent);
		}
	}
}
