package com.raldeza.dubbler.comment;

class OwnerRefreshRunnable implements Runnable
{
	final ProfileFragment owner;

	OwnerRefreshRunnable(ProfileFragment owner)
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
