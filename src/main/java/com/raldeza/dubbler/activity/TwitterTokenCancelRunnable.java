package com.raldeza.dubbler.activity;

class TwitterTokenCancelRunnable
	implements Runnable
{
	final FeedDetailHandler parent;

	TwitterTokenCancelRunnable(FeedDetailHandler feeddetailhandler)
	{
		parent = feeddetailhandler;
	}

	public void run()
	{
	}
}
