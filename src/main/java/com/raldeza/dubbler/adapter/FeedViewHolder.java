/*
 * Holds the views of one feed row plus per-row state. The holder is stored as a view tag so that
 * listeners and PlayerHandler can reach the row from a clicked or playing view.
 */
package com.raldeza.dubbler.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.view.LinkTextView;

final class FeedViewHolder
{
	TextView nicknameText;
	View userHeadController;
	View likeCommentGap;
	View contentContainer;
	View coverGradient;
	View playStopGap;
	ImageView headImage;
	ImageView likeIcon;
	TextView likeCountText;
	View likeBubble;
	TextView commentCountText;
	View commentContainer;
	View likeContainer;
	ImageView commentIcon;
	ImageView userHeadImage;
	ImageView coverImage;
	View coverContainer;
	TextView playCountText;
	TextView timeText;
	View playStopController;
	View commentBubble;
	ImageView playStopIcon;
	ProgressBar progressBar;
	LinkTextView descText;
	TextView durationText;
	ImageView coverThumb;
	/**
	 * The feed currently shown in this row. Loaders compare against it to drop results meant for a
	 * recycled row.
	 */
	Feed boundFeed;
	/**
	 * Set once a cover bitmap has been shown, so the cover animation plays only for the first
	 * image.
	 */
	boolean imageLoaded;
	Animation bubbleAnim;
	Animation bubbleReverseAnim;
	Animation coverAnim;
}
