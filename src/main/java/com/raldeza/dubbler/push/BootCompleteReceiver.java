/*
 * Starts PushService whenever this receiver fires. It passes the user's status, id and two stored
 * credential values, read from UserPreferences, as intent extras.
 */
package com.raldeza.dubbler.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldeza.dubbler.prefs.UserPreferences;

public class BootCompleteReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// No action is set on this intent, whereas the check receiver sets the push check action.
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(context, PushService.class);
		serviceIntent.putExtra("status", UserPreferences.getInstance().getUserStatus());
		serviceIntent.putExtra("user_id", UserPreferences.getInstance().getUserId());
		serviceIntent.putExtra("ticket", UserPreferences.getInstance().getTicket());
		serviceIntent.putExtra("token", UserPreferences.getInstance().getToken());
		context.startService(serviceIntent);
	}
}
