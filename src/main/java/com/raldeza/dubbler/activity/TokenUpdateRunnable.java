/*
 * Runnable that shows the update-token tips dialog, then asks feedRequester to update the token,
 * always with SNSUpdateTokenRequest's Twitter type.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.sns.SNSUpdateTokenRequest;

class TokenUpdateRunnable implements Runnable
{

	final FeedDetailActivity activity;
	final String token;

	TokenUpdateRunnable(FeedDetailActivity feedDetailActivity, String token)
	{
		activity = feedDetailActivity;
		this.token = token;
	}

	@Override
	public void run()
	{
        activity.tipsDialog.show(activity,
                        activity.resources.getString(R.string.update_token_tips));
        activity.feedRequester.updateToken(token, SNSUpdateTokenRequest.SNS_TYPE_TWITTER);
	}
}
