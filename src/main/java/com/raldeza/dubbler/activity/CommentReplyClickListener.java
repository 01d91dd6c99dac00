/*
 * Click handler for the reply area. It reads back the comment and the reply bubble image that the
 * adapter stored as tags on the clicked view, then hands both to replyToComment.
 */
package com.raldeza.dubbler.activity;

import android.view.View;
import android.widget.ImageView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.FeedComment;

class CommentReplyClickListener implements View.OnClickListener {
	final FeedCommentAdapter adapter;

	CommentReplyClickListener(FeedCommentAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		FeedComment comment = (FeedComment) v.getTag(
				R.id.detail_comment_reply_comment_tag);
		ImageView replyBubble = (ImageView) v.getTag(
				R.id.detail_comment_reply_bubble_tag);
		adapter.activity.replyToComment(comment, replyBubble);
	}
}
