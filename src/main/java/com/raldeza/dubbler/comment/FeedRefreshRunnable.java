/*
 * Runnable that calls startRefresh(false) on the owning profile fragment, so that call can be
 * posted or scheduled.
 */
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
		// Starts the owner's silent refresh.
		owner.startRefresh(false);
	}
}
