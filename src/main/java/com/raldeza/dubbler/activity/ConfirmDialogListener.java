/*
 * Dialog click handler that, whichever button it is attached to, asks the feed detail activity to
 * bind Facebook for sharing.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final FeedDetailActivity activity;

	ConfirmDialogListener(FeedDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.bindFacebookForShare();
	}
}
