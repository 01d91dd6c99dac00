/*
 * Click handler set on a finished local text comment's username. It opens the current user's
 * profile from the activity's id and nickname and the large head URL.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class CommentTextHeaderClickListener implements View.OnClickListener {
	final FeedCommentAdapter adapter;

	CommentTextHeaderClickListener(FeedCommentAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.openProfile(
				adapter.activity.currentUserId,
				adapter.activity.currentNickname,
				adapter.activity.userPreferences.getLargeHeadUrl());
	}
}
