/*
 * Dialog click listener bound to a connect-settings activity and a type code. Its click handler
 * switches on that stored type.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.DialogInterface;

class ConnectDialogClickListener implements DialogInterface.OnClickListener {

	final ConnectSettingActivity activity;
	final int type;
	
	ConnectDialogClickListener(ConnectSettingActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (type) {
		
		}
	}

}
