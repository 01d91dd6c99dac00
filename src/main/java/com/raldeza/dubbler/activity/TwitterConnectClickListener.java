/*
 * Handles a click on the Twitter invite control in SuggestFriendsActivity. If the stored Twitter
 * token is flagged as expired, it asks the user to connect first; otherwise it goes straight to
 * inviting Twitter friends.
 */
package com.raldeza.dubbler.activity;

import android.app.AlertDialog;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.prefs.UserPreferences;

class TwitterConnectClickListener implements View.OnClickListener {
	
	final SuggestFriendsActivity activity;

	TwitterConnectClickListener(SuggestFriendsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
        {
			// Connect runs TwitterConnectListener to authorize again. Cancel does nothing, so the
			// invite is not resumed from this dialog.
			if(UserPreferences.getInstance().isTwitterTokenExpired())
			{
	            (new AlertDialog.Builder(activity)).setMessage(R.string.widget_twitter_alert_message).setPositiveButton(R.string.widget_alert_btn_connect, new TwitterConnectListener(this)).setNegativeButton(R.string.friend_cancel, new TwitterCancelListener(this)).create().show();
			} else
			{
				activity.inviteTwitterFriends();
			}
         }
}
