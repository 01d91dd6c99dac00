/*
 * Cancel action of the expired-Twitter-token dialog in FeedDetailHandler; running it does nothing.
 */
package com.raldeza.dubbler.activity;

class TwitterTokenCancelRunnable
	implements Runnable
{
	final FeedDetailHandler parent;

	TwitterTokenCancelRunnable(FeedDetailHandler parent)
	{
		this.parent = parent;
	}

	public void run()
	{
	}
}
