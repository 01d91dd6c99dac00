/*
 * Click handler that opens the signed-in user's own profile. It reads the activity's current id
 * and nickname, and the large head URL from preferences, when clicked.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class CommentCoverClickListener implements View.OnClickListener {
	final FeedCommentAdapter adapter;

	CommentCoverClickListener(FeedCommentAdapter adapter) {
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
