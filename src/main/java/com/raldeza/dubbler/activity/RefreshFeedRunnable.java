/*
 * Login action of the expired-Facebook share dialog in FeedDetailHandler; running it makes the
 * activity fetch the feed detail again.
 */
package com.raldeza.dubbler.activity;

class RefreshFeedRunnable
	implements Runnable
{
	final FeedDetailHandler parent;

	RefreshFeedRunnable(FeedDetailHandler parent)
	{
		this.parent = parent;
	}

	public void run()
	{
		parent.activity.fetchFeedDetail();
	}
}
