/*
 * List adapter that turns the activity's comments list into rows, reading and writing shared state
 * on FeedDetailActivity throughout. getView reuses a recycled row only when its holder has the
 * same commentType; otherwise it inflates the sound layout for type 1 or the text layout for
 * anything else. It then binds either a locally created FateFeedComment, shown as the current user
 * with its upload state, or a server FeedComment, with reply and profile links. Afterwards it
 * sizes the sound strip, marks the row matching the sound player's current playable, and loads the
 * avatar. Every returned row is remembered, so clearRecycledViews can later drop the avatar
 * bitmaps.
 */
package com.raldeza.dubbler.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.FeedComment;
import com.raldeza.dubbler.model.fate_comment_list.FateFeedComment;
import com.raldeza.dubbler.model.sound_player.PlayerState;
import com.raldeza.dubbler.utils.DateFormatter;
import com.raldeza.dubbler.utils.image.BitmapCopier;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;

import java.util.HashSet;
import java.util.Set;

class FeedCommentAdapter extends BaseAdapter {

	final FeedDetailActivity activity;

	/**
	 * Rows handed out by getView. Because this is a set, a row that is rebound many times is held
	 * only once.
	 */
	private Set<View> recycledViews = new HashSet<View>();

	FeedCommentAdapter(FeedDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clears the avatar bitmap of every remembered row, skipping nulls and views without a holder
	 * tag, then forgets all rows. A row shown again gets its avatar back on its next getView.
	 */
	public void clearRecycledViews() {
		for (View view : recycledViews) {
			if (view == null) {
				continue;
			}
			Object tag = view.getTag();
			if (tag instanceof CommentViewHolder) {
				ImageView headerIv = ((CommentViewHolder) tag).headerIv;
				if (headerIv != null) {
					headerIv.setImageBitmap(null);
				}
			}
		}
		recycledViews.clear();
	}

	@Override
	public int getCount() {
		return activity.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever comments are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		FeedComment simpleComment = activity.comments.get(position);
		// A recycled row is reused only when its holder was built for the same comment type, since
		// the two layouts contain different views. Otherwise a fresh row and holder are created.
		if (convertView != null
				&& ((CommentViewHolder) convertView.getTag()).commentType == simpleComment.commentType) {
			holder = (CommentViewHolder) convertView.getTag();
		} else {
			holder = new CommentViewHolder(activity);
			// Type 1 gets the sound layout with strip, play, length and upload views. Every other
			// type, not only 2, gets the text layout.
			if (simpleComment.commentType == 1) {
				holder.commentType = simpleComment.commentType;
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.feed_detail_comment_item_sound, null);
				holder.stripIv = (ImageView) convertView
						.findViewById(R.id.feed_detail_comment_item_sound_strip_iv);
				holder.playIv = (ImageView) convertView
						.findViewById(R.id.feed_detail_comment_item_sound_play_iv);
				holder.lengthTv = (TextView) convertView
						.findViewById(R.id.feed_detail_comment_item_sound_length_tv);
				holder.uploadIv = (ImageView) convertView
						.findViewById(R.id.feed_detail_comment_item_upload_iv);
			} else {
				holder.commentType = simpleComment.commentType;
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.feed_detail_comment_item_text, null);
				holder.commentTv = (TextView) convertView
						.findViewById(R.id.feed_detail_comment_item_text_comment_tv);
			}
			// Views present in both layouts are looked up after the branch, so every holder has
			// them.
			holder.usernameTv = (TextView) convertView
					.findViewById(R.id.feed_detail_comment_item_username_tv);
			holder.replyToTv = (TextView) convertView
					.findViewById(R.id.feed_detail_comment_item_reply_to_tv);
			holder.replyToUsernameTv = (TextView) convertView
					.findViewById(R.id.feed_detail_comment_item_reply_to_username_tv);
			holder.headerIv = (ImageView) convertView
					.findViewById(R.id.feed_detail_comment_item_header_iv);
			holder.headerCoverIv = (ImageView) convertView
					.findViewById(R.id.feed_detail_comment_item_header_cover_iv);
			holder.replyBubbleIv = (ImageView) convertView
					.findViewById(R.id.feed_detail_comment_item_reply_bubble_iv);
			holder.replyLayout = convertView
					.findViewById(R.id.feed_detail_comment_item_reply_rl);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.feed_detail_comment_item_time_tv);
			holder.bottomSplitIv = (ImageView) convertView
					.findViewById(R.id.feed_detail_comment_item_bottom_split_line_iv);
			convertView.setTag(holder);
		}
		holder.comment = simpleComment;
		// Padding and the split line are reset on every bind because rows are recycled. Only the
		// last row shows the split line, and it gets the extra bottom padding only when
		// hasMoreComments is false; every other row gets zero bottom padding.
		int paddingBottom = 0;
		if (position == activity.comments.size() - 1) {
			if (!activity.hasMoreComments) {
				paddingBottom = activity.resources
						.getDimensionPixelSize(R.dimen.detail_comment_list_last_padding_bottom);
			}
			holder.bottomSplitIv.setVisibility(View.VISIBLE);
		} else {
			holder.bottomSplitIv.setVisibility(View.GONE);
		}
		convertView.setPadding(convertView.getPaddingLeft(),
				convertView.getPaddingTop(), convertView.getPaddingRight(),
				paddingBottom);
		// Local comments are always displayed as the current user: their author id, name and head
		// URL are overwritten from the activity before anything is bound.
		if (simpleComment instanceof FateFeedComment) {
			FateFeedComment fateComment = (FateFeedComment) simpleComment;
			fateComment.commentUserId = activity.currentUserId;
			fateComment.commentUserName = activity.currentNickname;
			fateComment.userHeadUrl = activity.userPreferences.getLargeHeadUrl();

			if (fateComment.commentType == 1) {
				// While STARTED, the strip, cover and name click handlers are removed and the play
				// icon is swapped for the upload animation. Once FINISHED, the strip plays the
				// comment and the cover and name open the current user's profile.
				switch (fateComment.state) {
				case STARTED:
					// Length is shown in whole seconds, rounded half up. For example, 2400 ms
					// gives "2s" and 2500 ms gives "3s".
					String text = Math.round((double) fateComment.duration
							/ 1000)
							+ "s";
					holder.lengthTv.setText(text);

					holder.stripIv.setOnClickListener(null);
					holder.headerCoverIv.setOnClickListener(null);

					holder.playIv.setVisibility(View.INVISIBLE);
					holder.uploadIv.setVisibility(View.VISIBLE);
					holder.uploadIv
							.setImageResource(R.drawable.detail_comment_upload_anim);
					// Only one upload animation is tracked, so binding another STARTED row
					// replaces it. Removing every pending callback and message on secondaryHandler
					// means only the newest row's delayed start actually runs.
					activity.playingAnimation = (AnimationDrawable) holder.uploadIv
							.getDrawable();
					// start the upload animation after a short delay
					activity.secondaryHandler.removeCallbacksAndMessages(null);
					activity.secondaryHandler
							.postDelayed(new CommentAnimationStarter(this), 50);

					holder.usernameTv.setOnClickListener(null);
					break;
				case FINISHED:
					View.OnClickListener playTask = new CommentPlayClickListener(this, holder);
					holder.stripIv.setOnClickListener(playTask);
					
					text = Math.round((double) fateComment.duration / 1000)
							+ "s";
					holder.lengthTv.setText(text);

					holder.headerCoverIv
							.setOnClickListener(new CommentCoverClickListener(
									this));
					holder.uploadIv.setImageBitmap(null);
					holder.uploadIv.setVisibility(View.INVISIBLE);
					holder.playIv.setVisibility(View.VISIBLE);

					holder.usernameTv
							.setOnClickListener(new CommentTextNameClickListener(
									this));
					break;
				default:
					break;
				}
			} else if (fateComment.commentType == 2) {
				switch (fateComment.state) {
				case STARTED:
					holder.commentTv.setText(fateComment.description);

					holder.headerCoverIv.setOnClickListener(null);

					holder.usernameTv.setOnClickListener(null);
					break;
				case FINISHED:
					holder.commentTv.setText(fateComment.description);

					holder.headerCoverIv
							.setOnClickListener(new CommentTextCoverClickListener(
									this));

					holder.usernameTv
							.setOnClickListener(new CommentTextHeaderClickListener(
									this));
					break;
				default:
					break;
				}
			}
			// Local comments never offer a reply action, so the reply area is hidden and its click
			// handler removed.
			holder.replyLayout.setVisibility(View.GONE);
			holder.replyLayout.setOnClickListener(null);

			// The "reply to" label and name appear only when replyToNickname is non-empty and
			// differs from the author's name. In that case the username's max width shrinks to
			// replyUsernameMaxWidth; otherwise it uses noReplyUsernameMaxWidth.
			if (!TextUtils.isEmpty(simpleComment.replyToNickname)
					&& !simpleComment.replyToNickname
							.equals(simpleComment.commentUserName)) {
				holder.replyToTv.setVisibility(View.VISIBLE);
				holder.replyToUsernameTv.setVisibility(View.VISIBLE);
				holder.replyToUsernameTv.setText(simpleComment.replyToNickname);
				holder.usernameTv
						.setMaxWidth(FeedDetailActivity.replyUsernameMaxWidth);
			} else {
				holder.replyToUsernameTv.setVisibility(View.INVISIBLE);
				holder.replyToTv.setVisibility(View.INVISIBLE);
				holder.replyToUsernameTv.setText("");
				holder.usernameTv
						.setMaxWidth(FeedDetailActivity.noReplyUsernameMaxWidth);
			}
			// Name and time come from the current nickname and the local createTime, not from the
			// server's addTime.
			holder.usernameTv.setText(activity.currentNickname);
			holder.timeTv.setText(DateFormatter
					.formatTime(((FateFeedComment) simpleComment).createTime));
		} else if (simpleComment instanceof FeedComment) {
			// Server rows of type 1 show rounded seconds and start playback from the strip. Type 2
			// shows the comment text, and other types set neither.
			if (simpleComment.commentType == 1) {
				holder.lengthTv.setText(Math
						.round((double) simpleComment.duration / 1000)
						+ "s");
				View.OnClickListener playTask = new CommentStripClickListener(this, holder);
				holder.stripIv.setOnClickListener(playTask);

				holder.playIv.setVisibility(View.VISIBLE);
				holder.uploadIv.setVisibility(View.INVISIBLE);
			} else if (simpleComment.commentType == 2) {
				holder.commentTv.setText(simpleComment.commentText);
				holder.commentTv.setVisibility(View.VISIBLE);
			}

			// The reply area shows when the viewer owns the feed and did not write this comment.
			// It also shows when the viewer is not the owner, the comment is by the owner, and its
			// replyToNickname equals the viewer's nickname. For example, owner 7 sees it on a
			// comment by user 9, but user 9 sees it on owner 7's comment only if that comment
			// replies to user 9's nickname.
			if (activity.feedOwnerId == activity.currentUserId
					&& activity.currentUserId != simpleComment.commentUserId
					|| activity.feedOwnerId != activity.currentUserId
					&& simpleComment.commentUserId == activity.feedOwnerId
					&& activity.currentNickname
							.equals(simpleComment.replyToNickname)) {
				holder.replyLayout.setVisibility(View.VISIBLE);
				// The comment and its bubble view are stored as tags so that
				// CommentReplyClickListener can read them back on click without holding its own
				// references.
				holder.replyLayout
						.setTag(R.id.detail_comment_reply_comment_tag,
								simpleComment);
				holder.replyLayout.setTag(
						R.id.detail_comment_reply_bubble_tag,
						holder.replyBubbleIv);
				holder.replyLayout
						.setOnClickListener(new CommentReplyClickListener(this));
			} else {
				holder.replyLayout.setVisibility(View.GONE);
				holder.replyLayout.setOnClickListener(null);
			}

			holder.headerCoverIv
					.setOnClickListener(new CommentAvatarClickListener(this,
							simpleComment));

			if (!TextUtils.isEmpty(simpleComment.replyToNickname)
					&& !simpleComment.replyToNickname
							.equals(simpleComment.commentUserName)) {
				holder.replyToUsernameTv.setVisibility(View.VISIBLE);
				holder.replyToTv.setVisibility(View.VISIBLE);
				holder.replyToUsernameTv.setText(simpleComment.replyToNickname);
				holder.usernameTv
						.setMaxWidth(FeedDetailActivity.replyUsernameMaxWidth);
			} else {
				holder.replyToUsernameTv.setVisibility(View.INVISIBLE);
				holder.replyToTv.setVisibility(View.INVISIBLE);
				holder.replyToUsernameTv.setText("");
				holder.usernameTv
						.setMaxWidth(FeedDetailActivity.noReplyUsernameMaxWidth);
			}
			// Server rows show the author's own name, and tapping the name opens that author's
			// profile.
			holder.usernameTv.setText(simpleComment.commentUserName);
			holder.usernameTv
					.setOnClickListener(new CommentNameClickListener(this,
							simpleComment));
			holder.timeTv.setText(DateFormatter.formatTime(simpleComment.addTime));
		}

		if (simpleComment.commentType == 1) {
			long duration;
			if (simpleComment instanceof FateFeedComment) {
				duration = ((FateFeedComment) simpleComment).duration;
			} else {
				duration = simpleComment.duration;
			}
			// bubble width grows linearly between 1s and 60s
			int width = -1;
			if (duration <= 1000L) {
				width = activity.commentBubbleMinWidth;
			} else if (duration >= 60000L) {
				width = activity.commentBubbleMaxWidth;
			} else {
				// Example: at 30500 ms the duration is 29500 ms past the 1000 ms start, which is
				// half of the 59000 ms span. The width is therefore min plus half of (max minus
				// min), truncated to an int.
				width = (int) ((duration - 1000L)
						* ((activity.commentBubbleMaxWidth - activity.commentBubbleMinWidth) / 59000.0)
						+ activity.commentBubbleMinWidth);
			}
			ViewGroup.LayoutParams stripParams = holder.stripIv.getLayoutParams();
			stripParams.width = width;
			holder.stripIv.setLayoutParams(stripParams);
		}

		// A new long-click handler is set on each bind so it refers to this position's comment,
		// not to whatever the recycled row showed before.
		convertView.setOnLongClickListener(new CommentLongClickListener(this, simpleComment));

		// set playing image
		if (simpleComment.commentType == 1) {
			// The row whose comment equals the player's current playable is recorded in the
			// activity as playingCommentHolder. While the player is LOADING, the row shows the
			// downloading animation and selects the strip only if some playing time has already
			// elapsed. PLAYING shows the stop icon, and any other state shows play. Rows for other
			// comments are reset to play and unselected, since a recycled row may have shown
			// playback.
			if (simpleComment.equals(activity.soundPlayer.getPlayable())) {
				activity.playingCommentHolder = holder;
				if (activity.soundPlayer.getState() == PlayerState.LOADING) {
					holder.playIv
							.setBackgroundResource(R.drawable.feed_item_downloading_anim_icon);
					((AnimationDrawable) holder.playIv.getBackground()).start();
					if (activity.soundPlayer.getPlayingTime() > 0) {
						holder.stripIv.setSelected(true);
					} else {
						holder.stripIv.setSelected(false);
					}
				} else if (activity.soundPlayer.getState() == PlayerState.PLAYING) {
					holder.playIv
							.setBackgroundResource(R.drawable.detail_comment_stop);
					holder.stripIv.setSelected(true);
				} else {
					holder.playIv
							.setBackgroundResource(R.drawable.detail_comment_play);
					holder.stripIv.setSelected(false);
				}
			} else {
				holder.playIv
						.setBackgroundResource(R.drawable.detail_comment_play);
				holder.stripIv.setSelected(false);
			}
		}

		// For the current user's own comments, the large head URL from preferences is tried first,
		// then the comment's userHeadUrl. While loadingComments is set, only the memory cache is
		// consulted and nothing is downloaded. Otherwise getImage is used, and if no usable bitmap
		// comes back and the URL is non-empty, a fetch is posted to imageDownloader.
		Bitmap bitmap = null;
		if (activity.loadingComments) {
			if (simpleComment.commentUserId == activity.currentUserId) {
				bitmap = activity.bitmapCache.getFromMemory("user_head_rounded",
						activity.userPreferences.getLargeHeadUrl());
			}
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = activity.bitmapCache.getFromMemory("user_head_rounded",
						simpleComment.userHeadUrl);
			}
		} else {
			if (simpleComment.commentUserId == activity.currentUserId) {
				bitmap = activity.bitmapCache.getImage("user_head_rounded",
						activity.userPreferences.getLargeHeadUrl());
			}
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = activity.bitmapCache.getImage("user_head_rounded",
						simpleComment.userHeadUrl);
			}
			if ((bitmap == null || bitmap.isRecycled())
					&& !TextUtils.isEmpty(simpleComment.userHeadUrl)) {
				activity.imageDownloader.postRequest(new ImageFetchRequest(
						0,
						simpleComment.userHeadUrl, "user_head_rounded",
						new BitmapCopier()));
			}
		}
		// Null or recycled bitmaps fall back to the default header drawable, so a recycled row
		// never keeps the previous author's avatar.
		if (bitmap == null || bitmap.isRecycled()) {
			holder.headerIv.setImageResource(R.drawable.default_header_100);
		} else {
			holder.headerIv.setImageBitmap(bitmap);
		}

		// Remembered so that clearRecycledViews can release this row's avatar later.
		recycledViews.add(convertView);
		return convertView;
	}
}
