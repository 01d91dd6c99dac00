/*
 * Dialog button listener for FriendActivity whose onClick does nothing for any button pressed.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class FriendDialogClickListener implements DialogInterface.OnClickListener {

	final FriendActivity activity;

	FriendDialogClickListener(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
