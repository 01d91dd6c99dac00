/*
 * Runnable that records a logout statistics event and then has the settings activity clear all
 * user data.
 */
package com.raldeza.dubbler.activity.setting;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class LogoutTask implements Runnable {

	final SettingMainActivity activity;
	LogoutTask(SettingMainActivity activity  ) {
		this.activity = activity; 
	}

	@Override
	public void run() {
		 // 统计数据
		StatisticsEvent log = new StatisticsEvent();
		log.identifier = "logout";
		log.sample = 1;
		// The event is sent before clearAllUserData runs.
		StatisUtils.formatEvent(log);
		activity.clearAllUserData();

	}

}
