/*
 * Click handler that forwards every click on its view to the owning feed list fragment's
 * openNotifyCenter.
 */
package com.raldeza.dubbler.comment;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
	final FeedListFragment owner;

	ActionClickListener(FeedListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.openNotifyCenter();
	}
}
