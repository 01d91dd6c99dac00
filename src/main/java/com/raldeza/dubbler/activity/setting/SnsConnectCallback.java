/*
 * Reacts to the outcomes of connecting a social account from the connect-settings screen. On
 * success it logs a "register" statistics event tagged "fb" for type 1 or "tw" for type 2, both
 * with the extra "setting". It then refreshes the connection status and dismisses the shared
 * TipsDialog. Most failure outcomes show a toast, each with its own error code.
 */
package com.raldeza.dubbler.activity.setting;

import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.TipsDialog;

class SnsConnectCallback implements AuthorizeCallback {
	final ConnectSettingActivity activity;
	SnsConnectCallback(ConnectSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int type) {
		switch (type) {
		case 1:
			StatisticsEvent fbEvent = new StatisticsEvent();
			fbEvent.identifier = "register";
			fbEvent.value = 1;
			fbEvent.sample = 1;
			fbEvent.extra1 = "fb";
			fbEvent.extra2 = "setting";
			StatisUtils.formatEvent(fbEvent);
			break;
		case 2:
			StatisticsEvent twEvent = new StatisticsEvent();
			twEvent.identifier = "register";
			twEvent.value = 1;
			twEvent.sample = 1;
			twEvent.extra1 = "tw";
			twEvent.extra2 = "setting";
			StatisUtils.formatEvent(twEvent);
			break;
		}
		// Runs for every type, including types other than 1 and 2 that log no event.
		activity.refreshConnectionStatus();
		TipsDialog.getInstance().dismiss();
	}

	@Override
	public void onFailure(int type, int errorCode, String errorMsg, String networkError) {
		// Uses the generic error text, unlike the other callbacks, which pass sns.connect with a
		// code.
		activity.toastHelper.show(AppUtils.ErrorMessages.getText("error_tips"), Toast.LENGTH_SHORT);
	}

	@Override
	public void onNotBound(int type) {
		activity.toastHelper.show(AppUtils.ErrorMessages.getErrorText("error_tips", "sns.connect", -3), Toast.LENGTH_SHORT);
	}

	@Override
	public void onBound(int type) {
		activity.toastHelper.show(AppUtils.ErrorMessages.getErrorText("error_tips", "sns.connect", -2), Toast.LENGTH_SHORT);
		// An already-bound account also triggers a status refresh after the toast.
		activity.refreshConnectionStatus();
	}

	@Override
	public void onConnectFailure(int type) {
		activity.toastHelper.show(AppUtils.ErrorMessages.getErrorText("error_tips", "sns.connect", -1), Toast.LENGTH_SHORT);
	}

	@Override
	public void onCanceled(int type) {
	}

	@Override
	public void onAuthorizeFailure(int type) {
		// Only types 1 and 2 have a toast; any other type shows nothing.
		switch (type) {
		case 1:
			activity.toastHelper.showRes(R.string.authorize_fail_fb, Toast.LENGTH_SHORT);
			break;
		case 2:
			activity.toastHelper.showRes(R.string.authorize_fail_tw, Toast.LENGTH_SHORT);
			break;
		}
	}

	@Override
	public void onTokenUpdateFailure(int type) {
	}

	@Override
	public void onIllegal(int type) {
		activity.toastHelper.show(AppUtils.ErrorMessages.getErrorText("error_tips", "sns.connect", -100), Toast.LENGTH_SHORT);
	}
}
