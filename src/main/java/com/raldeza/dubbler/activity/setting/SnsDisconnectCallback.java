/*
 * Handles the result of unbinding a social account. Every outcome refreshes the connect-settings
 * screen's status, and both failure callbacks also show the same sns.disconnect error toast with
 * code -1.
 */
package com.raldeza.dubbler.activity.setting;

import android.widget.Toast;

import com.raldeza.dubbler.model.authorize.UnbindListener;
import com.raldeza.dubbler.utils.AppUtils;

class SnsDisconnectCallback implements UnbindListener {

	final ConnectSettingActivity activity;

	SnsDisconnectCallback(ConnectSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUnbound() {
		activity.refreshConnectionStatus();
	}

	@Override
	public void onUnbindError(int errCode, String errMsg, String netWorkErr) {
		activity.toastHelper.show(AppUtils.ErrorMessages.getErrorText("error_tips", "sns.disconnect", -1), Toast.LENGTH_SHORT);
		activity.refreshConnectionStatus();
	}

	@Override
	public void onUnbindFailed() {
		activity.toastHelper.show(AppUtils.ErrorMessages.getErrorText("error_tips", "sns.disconnect", -1), Toast.LENGTH_SHORT);
		activity.refreshConnectionStatus();
	}

}
