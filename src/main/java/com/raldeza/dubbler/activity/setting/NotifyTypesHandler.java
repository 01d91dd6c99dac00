/*
 * Handles the results of pushing notify settings to the server and of syncing them from it,
 * updating the activity's settings, views and loading dialog. The sync paths and the default path
 * dismiss the loading dialog. The three recognised push outcomes also finish the activity.
 */
package com.raldeza.dubbler.activity.setting;

import android.os.Handler;
import android.os.Message;

import com.raldeza.dubbler.R;

class NotifyTypesHandler extends Handler {

	final NotifyTypesActivity activity;
	NotifyTypesHandler(NotifyTypesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.push_settings_to_server:{
				if (msg.arg1 == R.id.push_settings_to_server_success) {
					// On push success, the pending settings from syncManager become the stored
					// settings before the screen closes.
					activity.settings.setSettings(activity.syncManager
							.getPendingSettings());
					activity.loadingDialog.dismiss();
					activity.finish();
				} else if (msg.arg1 == R.id.push_settings_to_server_fail) {
					// On push failure, the stored settings are handed back to the activity and the
					// views are redrawn, so the screen shows the kept values.
					activity.onSyncResult(activity.settings
							.getSettings());
					activity.refreshAllViews();
					activity.loadingDialog.dismiss();
					activity.finish();
				} else if (msg.arg1 == R.id.sync_setting_network_exception) {
					activity.loadingDialog.dismiss();
					activity.onSyncResult(activity.settings
							.getSettings());
					activity.finish();
				}
				break;
			}

			case R.id.sync_setting_from_server:{
				if (msg.arg1 == NotifyTypesActivity.syncSuccessId) {
					// arg2 carries the settings value read from the server.
					activity.settings.setSettings(msg.arg2);
					activity.syncManager.markSynced();
					activity.refreshAllViews();
					activity.loadingDialog.dismiss();
				} else if (msg.arg1 == NotifyTypesActivity.syncFailId) {
					activity.syncManager.markSyncFailed();
					activity.loadingDialog.dismiss();
				} else {
					activity.loadingDialog.dismiss();
				}
				break;
			}

			default:
				activity.loadingDialog.dismiss();
				break;
		}
	}
}
