/*
 * Listener for the Cancel button of the Facebook connect dialog; clicking it runs no code of its
 * own.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class FacebookCancelListener implements DialogInterface.OnClickListener
{
	final FacebookConnectClickListener parent;

	FacebookCancelListener(FacebookConnectClickListener parent)
	{
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
