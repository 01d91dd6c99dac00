/*
 * Popup menu listener for the feed detail toolbar. Action id 4 starts a Facebook share, 5 starts a
 * Twitter share, and any other id is ignored.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.view.popup.PopupMenuItem;
import com.raldeza.dubbler.view.popup.PopupMenuListener;

class FeedDetailToolbarListener implements PopupMenuListener {
	final FeedDetailActivity activity;

	FeedDetailToolbarListener(FeedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActionSelected(PopupMenuItem actionItem) {
		switch (actionItem.getActionId()) {
		case 4:
			activity.shareToFacebook();
			break;
		case 5:
			activity.shareToTwitter();
			break;
		default:
			break;
		}
	}
}
