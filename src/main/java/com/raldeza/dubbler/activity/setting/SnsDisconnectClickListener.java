/*
 * Confirms a disconnect from a dialog. Type 6 logs a "disconnect" event tagged "fb" and unbinds
 * account type 1. Type 8 logs one tagged "tw" and unbinds account type 2. Both go through the
 * activity's shareConnector with shareCallback, and any other type does nothing.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.DialogInterface;

import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;

class SnsDisconnectClickListener implements DialogInterface.OnClickListener {

	final ConnectSettingActivity activity;
	final int type;

	SnsDisconnectClickListener(ConnectSettingActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index which is not consulted; only the stored type decides the action.
		switch (type) {
		case 6:
			StatisticsEvent fbEvent = new StatisticsEvent();
			fbEvent.category = "sns.disconnect";
			fbEvent.identifier = "disconnect";
			fbEvent.value = 1;
			fbEvent.extra1 = "fb";
			StatisUtils.formatEvent(fbEvent);
			activity.shareConnector.unbind(1, activity.shareCallback);
			break;
		case 8:
			StatisticsEvent twEvent = new StatisticsEvent();
			twEvent.category = "sns.disconnect";
			twEvent.identifier = "disconnect";
			twEvent.value = 1;
			twEvent.extra1 = "tw";
			StatisUtils.formatEvent(twEvent);
			activity.shareConnector.unbind(2, activity.shareCallback);
			break;
		}
	}

}
