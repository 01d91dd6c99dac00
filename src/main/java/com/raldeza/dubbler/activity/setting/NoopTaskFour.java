/*
 * Runnable holding the settings activity whose run method does nothing when invoked.
 */
package com.raldeza.dubbler.activity.setting;

class NoopTaskFour implements Runnable {

	final SettingMainActivity activity;
	NoopTaskFour(SettingMainActivity activity ) {
		this.activity = activity; 
	}

	@Override
	public void run() {
	}

}
