/*
 * Clears the adapter's refreshPending flag, then asks the list to rebind its rows.
 */
package com.raldeza.dubbler.adapter;

class ResetRefreshRunnable implements Runnable
{
	private final FeedListAdapter adapter;
	
	ResetRefreshRunnable(FeedListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void run()
	{
		adapter.refreshPending = false;
		adapter.notifyDataSetChanged();
	}
}
