/*
 * Handles the negative button of the recording cancel dialog by doing nothing, so the dialog just
 * closes and recording state is left as it is.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

class CancelConfirmListener implements DialogInterface.OnClickListener {
	
	CancelConfirmListener(RecorderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
	final RecorderFragment owner;
	
}
