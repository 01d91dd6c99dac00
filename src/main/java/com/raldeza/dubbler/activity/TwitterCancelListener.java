/*
 * Listener for the Cancel button of the Twitter connect dialog in TwitterConnectClickListener;
 * clicking it runs no code of its own.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class TwitterCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final TwitterConnectClickListener parent;

	TwitterCancelListener(TwitterConnectClickListener parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which)
        {
        }
}
