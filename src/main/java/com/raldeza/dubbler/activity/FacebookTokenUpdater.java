/*
 * Runnable that first shows the update-token tips dialog and then sends the Facebook token through
 * the activity's feed requester, tagged with the Facebook SNS type.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.sns.SNSUpdateTokenRequest;

class FacebookTokenUpdater implements Runnable {
	final FacebookLoginCallback callback;
	final String token;

	FacebookTokenUpdater(FacebookLoginCallback callback, String accessToken) {
		this.callback = callback;
		this.token = accessToken;
	}

	@Override
	public void run() {
		callback.activity.tipsDialog.show(callback.activity,
				callback.activity.resources.getString(R.string.update_token_tips));
		callback.activity.feedRequester.updateToken(token, SNSUpdateTokenRequest.SNS_TYPE_FB);
	}
}
