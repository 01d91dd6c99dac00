/*
 * Calls the adapter's onLikeAnimationEnd for the listener's feed once the delay after a like has
 * passed.
 */
package com.raldeza.dubbler.adapter;

class LikeAnimationResetRunnable implements Runnable
{
	private final LikeAnimationListener listener;
	
	LikeAnimationResetRunnable(LikeAnimationListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		listener.adapter.onLikeAnimationEnd(listener.feed);
	}
}
