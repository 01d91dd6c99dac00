/*
 * Handles the outcome of connecting a social network from FriendActivity; network type 1 uses
 * Facebook resources and type 2 uses Twitter ones. Success records a register/find statistics
 * event and opens a new FriendActivity listing that network's friends. The bound, not-bound,
 * connect-failure and illegal callbacks each toast an error_tips message chosen by a fixed code.
 * Authorization and token-update failures toast a network-specific message, while failure and
 * cancel are ignored.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.ErrorMessages;

class FriendSnsCallback implements AuthorizeCallback {

	final FriendActivity activity;

	FriendSnsCallback(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int networkType) {
		Intent intent = new Intent(activity, FriendActivity.class);
		// For types other than 1 and 2 the intent is built but nothing is started or recorded.
		switch (networkType) {
		case 1:
			StatisticsEvent event = new StatisticsEvent();
			event.identifier = "register";
			event.sample = 1;
			event.extra1 = "fb";
			event.extra2 = "find";
			StatisUtils.formatEvent(event);

			// The kind of friend list is passed as a resource id under the "friendlist type"
			// extra.
			intent.putExtra("friendlist type", R.id.get_sns_facebook_friend);
			activity.startActivity(intent);
			break;
		case 2:

			StatisticsEvent event1 = new StatisticsEvent();
			event1.identifier = "register";
			event1.sample = 1;
			event1.extra1 = "tw";
			event1.extra2 = "find";
			StatisUtils.formatEvent(event1);

			intent.putExtra("friendlist type", R.id.get_sns_twitter_friend);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int errorType, int errorCode, String errorMsg, String errorUrl) {
	}

	@Override
	public void onNotBound(int networkType) {
		// Looks up the sns.connect message for code -3. onBound, onConnectFailure and onIllegal
		// use -2, -1 and -100 instead.
		activity.utilsHelper
		.showToast(ErrorMessages.getMessage(
						"error_tips",
						"sns.connect",
						-3),
				0);
	}

	@Override
	public void onBound(int networkType) {
		activity.utilsHelper
		.showToast(ErrorMessages.getMessage(
						"error_tips",
						"sns.connect",
						-2),
				0);
	}

	@Override
	public void onConnectFailure(int networkType) {
		activity.utilsHelper
		.showToast(ErrorMessages.getMessage(
						"error_tips",
						"sns.connect",
						-1),
				0);
	}

	@Override
	public void onAuthorizeFailure(int networkType) {
		switch (networkType) {
		case 1:
			activity.utilsHelper
			.showToastRes(R.string.authorize_fail_fb, 0);
			break;
		case 2:
			activity.utilsHelper
			.showToastRes(R.string.authorize_fail_tw, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCanceled(int networkType) {
	}

	@Override
	public void onIllegal(int networkType) {
		activity.utilsHelper
		.showToast(ErrorMessages.getMessage(
						"error_tips",
						"sns.connect",
						-100),
				0);
	}

	@Override
	public void onTokenUpdateFailure(int networkType) {
		// Type 1 uses the Facebook key, and every other type, not only 2, falls through to the
		// Twitter key. The toast is skipped when utilsHelper is null.
		if (networkType == 1) {
			String message = ErrorMessages.getMessage(
							"error_tips",
							"sns.updateToken_fb",
							-1);
			if (activity.utilsHelper != null) {
				activity.utilsHelper.showToast(message, 0);
			}
		} else {
			String message = ErrorMessages.getMessage(
							"error_tips",
							"sns.updateToken_tw",
							-1);
			if (activity.utilsHelper != null) {
				activity.utilsHelper.showToast(message, 0);
			}
		}
	}
}
