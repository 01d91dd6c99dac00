/*
 * Touch listener that hides the find-friends guide on a finger-down and returns false, so the
 * touch still goes on to other handlers.
 */
package com.raldeza.dubbler.comment;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener
{
	final FeedListFragment owner;

	PanelTouchListener(FeedListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// touch discard the Find_Friend_Guide
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			owner.findFriendGuideLayout.setVisibility(View.GONE);
		}
		return false;
	}
}
