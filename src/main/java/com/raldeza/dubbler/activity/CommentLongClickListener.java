/*
 * Long-press handler that decides whether the comment options menu may open for a row. A locally
 * created FateFeedComment qualifies only once its state is FINISHED, and it gets the feed id and
 * current nickname copied in before the menu opens. A server comment qualifies only when the
 * viewer wrote either the feed or the comment. The event is consumed in every case, even when no
 * menu opens.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.api.FeedComment;
import com.raldeza.dubbler.model.fate_comment_list.CommentState;
import com.raldeza.dubbler.model.fate_comment_list.FateFeedComment;

class CommentLongClickListener implements View.OnLongClickListener {
	final FeedCommentAdapter adapter;
	final FeedComment comment;

	CommentLongClickListener(FeedCommentAdapter adapter, FeedComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public boolean onLongClick(View v) {
		if (comment instanceof FateFeedComment) {
			FateFeedComment fateComment =
					(FateFeedComment) comment;
			if (fateComment.state == CommentState.FINISHED) {
				fateComment.feedCommentId = fateComment.feedId;
				fateComment.commentUserName = adapter.activity.currentNickname;
				adapter.activity.showCommentOptions(
						fateComment);
			}
		} else {
			if (adapter.activity.currentUserId == adapter.activity.feed.userId
					|| adapter.activity.currentUserId == comment.commentUserId) {
				adapter.activity.showCommentOptions(comment);
			}
		}
		return true;
	}
}
