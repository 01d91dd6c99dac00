/*
 * Click handler set on a finished local sound comment's strip. It passes the row's holder to the
 * activity's playComment.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class CommentPlayClickListener implements
			View.OnClickListener {
	final FeedCommentAdapter adapter;
	final CommentViewHolder holder;

	CommentPlayClickListener(FeedCommentAdapter adapter, CommentViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.playComment(holder);
	}
}
