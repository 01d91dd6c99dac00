/*
 * Click handler for a server sound comment's strip. It passes its row holder to the activity's
 * playComment to start playback.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class CommentStripClickListener implements View.OnClickListener {
	final FeedCommentAdapter adapter;
	final CommentViewHolder holder;

	CommentStripClickListener(FeedCommentAdapter adapter, CommentViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.playComment(holder);
	}
}
