/*
 * Click handler for a finished local text comment's avatar cover. It opens the current user's
 * profile, reading the id, nickname and large head URL when clicked.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class CommentTextCoverClickListener implements View.OnClickListener {
	final FeedCommentAdapter adapter;

	CommentTextCoverClickListener(FeedCommentAdapter adapter) {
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
