/*
 * Handles a click on the Facebook invite control in SuggestFriendsActivity. If the stored Facebook
 * token is flagged as expired, it asks the user to connect first; otherwise it goes straight to
 * inviting Facebook friends.
 */
package com.raldeza.dubbler.activity;

import android.app.AlertDialog;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.prefs.UserPreferences;

class FacebookConnectClickListener implements View.OnClickListener {
	
	final SuggestFriendsActivity activity;
	
	FacebookConnectClickListener(SuggestFriendsActivity activity)
	{
		this.activity = activity;
	}

	 public void onClick(View view)
     {
		  // Connect runs FacebookConnectListener, which starts authorization again. Cancel does
		  // nothing, so the invite is not resumed from this dialog.
		  if(UserPreferences.getInstance().isFacebookTokenExpired())
		  {
	          (new AlertDialog.Builder(activity)).setMessage(R.string.widget_facebook_alert_message).setPositiveButton(R.string.widget_alert_btn_connect, new FacebookConnectListener(this)).setNegativeButton(R.string.friend_cancel, new FacebookCancelListener(this)).create().show();
		  } else
		  {
			  activity.inviteFacebookFriends();
		  }
     }
}
