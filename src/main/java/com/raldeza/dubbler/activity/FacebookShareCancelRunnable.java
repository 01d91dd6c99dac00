package com.raldeza.dubbler.activity;

class FacebookShareCancelRunnable implements Runnable
{
	final FeedDetailHandler parent;

	FacebookShareCancelRunnable(FeedDetailHandler feeddetailhandler)
	{
		parent = feeddetailhandler;
	}

	public void run()
	{
	}
}
