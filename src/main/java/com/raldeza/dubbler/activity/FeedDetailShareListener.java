/*
 * Reacts to the outcome of authorizing a social account to share the current feed. On success it
 * logs a register event, shows a sharing progress dialog and asks feedRequester to bind the
 * account with the feed's userId and description. Other outcomes show a toast or a dialog built
 * from error tips, and failure and cancel are ignored.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.authorize.AuthorizeCallbackAdapter;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppUtils;

class FeedDetailShareListener extends AuthorizeCallbackAdapter {
	final FeedDetailActivity activity;

	FeedDetailShareListener(FeedDetailActivity feedDetailActivity) {
		activity = feedDetailActivity;
	}

	@Override
	public void onSuccess(int resourceType) {
		switch (resourceType) {
		// Type 1 is logged with extra1 "fb" and type 2 with "tw"; any other type does nothing.
		// activity.feed must be set before this runs.
		case 1: {
			// 开始向服务器发送认证信息
			StatisticsEvent event = new StatisticsEvent();
			event.identifier = "register";
			event.value = 1;
			event.extra1 = "fb";
			event.extra2 = "share";
			StatisUtils.formatEvent(event);
			
			activity.tipsDialog.show(activity,
					activity.resources.getString(R.string.sharing_to_sns));
			// The resource type is passed on unchanged as the last argument of bindSns.
			activity.feedRequester.bindSns(activity.feed.userId,
					activity.feed.description, 1);
			break;
		}
		case 2: {
			// 开始向服务器发送认证信息
			StatisticsEvent event = new StatisticsEvent();
			event.identifier = "register";
			event.value = 1;
			event.extra1 = "tw";
			event.extra2 = "share";
			StatisUtils.formatEvent(event);
			
			activity.tipsDialog.show(activity,
					activity.resources.getString(R.string.sharing_to_sns));
			activity.feedRequester.bindSns(activity.feed.userId,
					activity.feed.description, 2);
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void onFailure(int resourceType, int resultCode, String desc,
                               String resultString) {
	}

	@Override
	public void onNotBound(int resourceType) {
		activity.toaster.show(AppUtils.ErrorMessages.getMessage("error_tips", "sns.connect",
				-3), 0);
	}

	@Override
	public void onBound(int resourceType) {
		String errorTips = AppUtils.ErrorMessages.getMessage("error_tips",
				"sns.connect", -2);
		// The confirm dialog's OK button runs ShareEmptyRunnable, whose run does nothing, so the
		// dialog only informs.
		activity.showConfirmDialog(R.string.alert_dialog_title, errorTips,
				R.string.ok, new ShareEmptyRunnable(this));
	}

	@Override
	public void onConnectFailure(int resourceType) {
		activity.toaster.show(AppUtils.ErrorMessages.getMessage("error_tips", "sns.connect",
				-1), 0);
	}

	@Override
	public void onAuthorizeFailure(int resourceType) {
		// Only types 1 and 2 have a message; any other type shows nothing.
		switch (resourceType) {
		case 1: {
			activity.toaster.show(R.string.authorize_fail_fb,
					0);
			break;
		}
		case 2: {
			activity.toaster.show(R.string.authorize_fail_tw,
					0);
			break;
		}
		}
	}

	@Override
	public void onCanceled(int resourceType) {
	}

	@Override
	public void onIllegal(int resourceType) {
		activity.toaster.show(AppUtils.ErrorMessages.getMessage("error_tips", "sns.connect",
				-100), 0);
	}

}
