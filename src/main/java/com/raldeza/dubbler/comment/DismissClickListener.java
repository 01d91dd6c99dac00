/*
 * Negative-button handler for TextCommentFragment's confirm dialog; any click calls the fragment's
 * dismissAlert to close the dialog and clear the stored reference.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	final TextCommentFragment fragment;
	DismissClickListener(TextCommentFragment f){
		fragment = f;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		fragment.dismissAlert();
	}
}
