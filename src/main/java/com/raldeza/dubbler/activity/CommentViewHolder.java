/*
 * Per-row cache of the views in one inflated comment item, plus the comment last bound to it. The
 * adapter stores it as the row view's tag, so a recycled row skips the findViewById lookups.
 */
package com.raldeza.dubbler.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeza.dubbler.api.FeedComment;

final class CommentViewHolder {
	final FeedDetailActivity activity;

	int commentType;

	FeedComment comment;

	ImageView headerIv;

	ImageView headerCoverIv;

	TextView usernameTv;

	TextView replyToTv;

	TextView replyToUsernameTv;

	ImageView replyBubbleIv;

	View replyLayout;

	TextView timeTv;

	ImageView stripIv;

	ImageView playIv;

	ImageView uploadIv;

	TextView lengthTv;

	TextView commentTv;
	
	ImageView bottomSplitIv;

	CommentViewHolder(FeedDetailActivity activity) {
		this.activity = activity;
		// Stays -1 until the adapter copies in the comment's type. The sound-only views stay null
		// on text rows, and commentTv stays null on sound rows.
		commentType = -1;
	}
}
