package com.raldeza.dubbler.comment;

class FeedRefreshRunnable implements Runnable
{
	final ProfileFragment owner;

	FeedRefreshRunnable(ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Ends the owner's refresh, passing false.
		owner.finishRefresh(false);
	}
}
