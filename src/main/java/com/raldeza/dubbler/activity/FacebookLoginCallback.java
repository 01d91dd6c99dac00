/*
 * Listener for the Facebook login dialog. On completion it reads the access token from the shared
 * Facebook instance and logs its expiry. Only when the token is non-empty does it store the token
 * in user preferences and schedule FacebookTokenUpdater to send it to the server. Cancel is only
 * logged, while both error callbacks log and show the same authorization-failure toast.
 */
package com.raldeza.dubbler.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.social.facebook.FacebookDialogError;
import com.social.facebook.FacebookDialogListener;
import com.social.facebook.FacebookError;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.utils.AppLogger;

class FacebookLoginCallback implements FacebookDialogListener {
	final FeedDetailActivity activity;

	FacebookLoginCallback(FeedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.logDebug("Facebook login cancel");
	}

	@Override
	public void onComplete(Bundle bundle) {
		String accessToken = ActivityHelper.getInstance()
				.getFacebook().getAccessToken();
		AppLogger.error("FeedDetailActivity", "Facebook AccessToken received"
				+ "    expires_in:"
				+ ActivityHelper.getInstance().getFacebook()
						.getAccessExpires());
		if (!TextUtils.isEmpty(accessToken)) {
			activity.userPreferences.setFacebookToken(accessToken);
			// runOnUiThread runs the updater at once if already on the UI thread and otherwise
			// posts it there. This matters because the updater shows a dialog.
			activity.runOnUiThread(new FacebookTokenUpdater(this, accessToken));
		}
	}

	@Override
	public void onError(FacebookDialogError error) {
		activity.logDebug("Facebook onError");
		activity.toaster.showToastRes(R.string.authorize_fail_fb, 0);
	}

	@Override
	public void onFacebookError(FacebookError error) {
		activity.logDebug("FacebookError");
		activity.toaster.showToastRes(R.string.authorize_fail_fb, 0);
	}
}
