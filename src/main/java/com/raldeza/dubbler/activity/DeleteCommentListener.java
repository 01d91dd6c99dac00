/*
 * Dialog click handler bound to one comment at construction; pressing the button it is set on
 * passes that comment to the activity's deleteComment.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

import com.raldeza.dubbler.api.FeedComment;

class DeleteCommentListener implements DialogInterface.OnClickListener {
	final FeedDetailActivity activity;
	final FeedComment comment;

	DeleteCommentListener(FeedDetailActivity activity, FeedComment comment) {
		super();
		this.activity = activity;
		this.comment = comment;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteComment(comment);
	}

}
