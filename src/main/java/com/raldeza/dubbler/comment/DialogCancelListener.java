/*
 * Negative-button handler for the cancel dialog; it does nothing, so pressing it only lets the
 * AlertDialog dismiss itself.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final FilterFragment fragment;

	DialogCancelListener(FilterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
