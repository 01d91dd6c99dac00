/*
 * Wipes local data when run, in this order: the image cache, the string cache, the stored
 * following list and the at-item list. It holds the settings activity but never uses it.
 */
package com.raldeza.dubbler.activity.setting;

import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.at_list.AtItemManager;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;

class ClearLocalDataRunnable implements Runnable {
	final SettingMainActivity activity;
	ClearLocalDataRunnable(SettingMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		CacheFactory.forType(CacheType.TYPE_IMAGE).clearAll();
		CacheFactory.forType(CacheType.TYPE_STRING).clearAll();
		BaseModel.getInstance(OwnFollowingModel.class).deleteAll();
		BaseModel.getInstance(AtItemManager.class).clear();
	}
}
