/*
 * Single click listener shared by the feed detail views. It switches on the clicked view's id and
 * forwards to the matching activity handler; ids without a case do nothing.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.R;

class FeedDetailClickListener implements View.OnClickListener {
	final FeedDetailActivity activity;

	FeedDetailClickListener(FeedDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.feed_detail_feed_listen_msg_rl:
			activity.onListenersClicked();
			break;
		case R.id.feed_detail_feed_like_msg_rl:
			activity.onLikersClicked();
			break;
		case R.id.feed_detail_comment_iv:
			activity.onCommentClicked();
			break;
			
		case R.id.feed_detail_like_iv:
			activity.onLikeClicked();
			break;
			
		case R.id.feed_detail_share_iv:
			activity.onShareClicked();
			break;
		case R.id.feed_detail_feed_sound_content_iv:
			activity.onPlayClicked();
	        break;
		case R.id.feed_detail_feed_owner_header_cover_iv:
			// A click on the owner header opens the profile from the loaded feed's user id,
			// nickname and photo URL. While feed is still null, the click is ignored.
			if (activity.feed != null) {
				activity.openProfile( activity.feed.userId, activity.feed.nickName, activity.feed.photoUrl);
			}
				break;
		case R.id.feed_detail_feed_cover_iv:
			activity.onCoverClicked();
			break;
		default:
			break;
		}
		
	}

}
