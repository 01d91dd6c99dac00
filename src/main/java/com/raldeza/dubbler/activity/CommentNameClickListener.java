/*
 * Click handler for a server comment's username. It opens the author's profile with the id, name
 * and head URL of the comment it was built with.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.api.FeedComment;

class CommentNameClickListener implements View.OnClickListener {
	final FeedCommentAdapter adapter;
	final FeedComment comment;

	CommentNameClickListener(FeedCommentAdapter adapter, FeedComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.openProfile(
				comment.commentUserId,
				comment.commentUserName,
				comment.userHeadUrl);
	}
}
