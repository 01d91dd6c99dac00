package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class TwitterCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final TwitterConnectClickListener parent;

	TwitterCancelListener(TwitterConnectClickListener twitterconnectclicklistener)
	{
		parent = twitterconnectclicklistener;
	}

	public void onClick(DialogInterface dialoginterface, int i)
        {
        }
}
