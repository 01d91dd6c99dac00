/*
 * Pull-to-refresh and load-more listener for the feed detail list.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.model.sound_player.PlayerState;
import com.raldeza.dubbler.view.RefreshListener;

class FeedDetailPlayListener implements RefreshListener {
	final FeedDetailActivity activity;

	FeedDetailPlayListener(FeedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// isNavigating guards against overlapping refreshes. While it is true, the feed and first
		// 20 comments are not requested again, but playback is still stopped if it is playing or
		// loading.
		if (!activity.isNavigating) {
			activity.isNavigating = true;
			activity.feedRequester.getFeed(activity.feedOwnerId);
			activity.feedRequester.loadComments(20);
		}
		if (activity.soundPlayer.getState() == PlayerState.PLAYING
				|| activity.soundPlayer.getState() == PlayerState.LOADING) {
			activity.soundPlayer.stop();
		}
	}

	@Override
	public void onLoadMore() {
		// isSmallScreen guards load-more the same way: while it stays true, further load-more
		// calls request nothing.
		if (!activity.isSmallScreen) {
			activity.isSmallScreen = true;
			activity.feedRequester.loadMoreComments(20);
		}
	}
}
