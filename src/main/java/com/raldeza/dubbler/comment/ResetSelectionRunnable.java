/*
 * Runnable that scrolls the owner's feed list back to its first item.
 */
package com.raldeza.dubbler.comment;

class ResetSelectionRunnable implements Runnable
{
	final FeedListFragment owner;

	ResetSelectionRunnable(FeedListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.listView.setSelection(0);
	}
}
