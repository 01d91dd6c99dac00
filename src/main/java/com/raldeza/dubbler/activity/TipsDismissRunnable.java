/*
 * Delayed action posted after a successful feed report; it dismisses TipsDialog.getInstance()
 * directly rather than going through the parent handler.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.utils.TipsDialog;

class TipsDismissRunnable implements Runnable
{
	final FeedDetailHandler parent;

	TipsDismissRunnable(FeedDetailHandler parent)
	{
		this.parent = parent;
	}

	public void run()
	{
		TipsDialog.getInstance().dismiss();
	}
}
