/*
 * Cancel action of the expired-Facebook-token dialog in FeedDetailHandler; running it does
 * nothing.
 */
package com.raldeza.dubbler.activity;

class FacebookShareCancelRunnable implements Runnable
{
	final FeedDetailHandler parent;

	FacebookShareCancelRunnable(FeedDetailHandler parent)
	{
		this.parent = parent;
	}

	public void run()
	{
	}
}
