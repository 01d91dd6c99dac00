/*
 * Runnable that wipes notification state. It cancels the message notification through
 * NotificationHelper, clears the NotifyCenterModel singleton and then tears it down, and resets
 * the stored last-notify time to 0.
 */
package com.raldeza.dubbler.activity.setting;

import com.raldeza.dubbler.model.notifycenter.NotifyCenterModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.NotificationHelper;

class ClearNotificationTask implements Runnable {

	final SettingMainActivity activity;
	ClearNotificationTask(SettingMainActivity activity  ) {
		this.activity = activity; 
	}

	@Override
	public void run() {
		 NotificationHelper
		    .getInstance(activity.getApplicationContext())
		    .cancelMsgNotify();
		  // Data is cleared before onDestroy is called on the same instance.
		  NotifyCenterModel.getInstance(NotifyCenterModel.class)
		    .clearData();
		  NotifyCenterModel.getInstance(NotifyCenterModel.class)
		    .onDestroy();
		  
		  //在这里也需要清空个人设置的部分，就是那个最后通知的时间
		  UserPreferences.getInstance().setNotifyLastTime(0L);

	}

}
