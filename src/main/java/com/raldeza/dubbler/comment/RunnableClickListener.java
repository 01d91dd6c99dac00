/*
 * Dialog button listener that runs the given action when clicked and does nothing when the action
 * is null.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

class RunnableClickListener implements DialogInterface.OnClickListener {
	
	RunnableClickListener(PublisherAdditionalFragment owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (action != null) {
			action.run();
		}
	}
	
	final PublisherAdditionalFragment owner;
	final Runnable action;
	
}
