/*
 * Handles the delete button of the recording cancel dialog by finishing the host activity with no
 * exit animation. The null check skips this once the fragment is detached.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	DeleteConfirmListener(RecorderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.getActivity() != null) {
			owner.getActivity().finish();
			owner.getActivity().overridePendingTransition(0, 0);
		}
	}
	
	final RecorderFragment owner;
	
}
