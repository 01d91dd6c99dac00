package com.raldeza.dubbler.activity;

class RefreshFeedRunnable
	implements Runnable
{
	final FeedDetailHandler parent;

	RefreshFeedRunnable(FeedDetailHandler feeddetailhandler)
	{
		parent = feeddetailhandler;
	}

	public void run()
	{
		parent.activity.fetchFeedDetail();
	}
}
