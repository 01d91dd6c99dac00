package com.raldeza.dubbler.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.view.LinkTextView;

/**
 * Stored as a row view's tag. Async loaders compare boundFeed before touching views, and
 * imageLoaded keeps the cover animation to the first load.
 */
final class ViewHolder
{
	TextView titleText;
	View actionBar;
	View footerView;
	View headerView;
	View topDivider;
	View bottomDivider;
	ImageView avatarView;
	ImageView likeIcon;
	TextView likeCountText;
	View likeIconContainer;
	TextView commentCountText;
	View commentContainer;
	View moreContainer;
	ImageView moreIcon;
	ImageView avatarImage;
	ImageView coverImage;
	View coverContainer;
	TextView nameText;
	TextView timeText;
	View playButton;
	View playerBar;
	ImageView playIcon;
	ProgressBar progressBar;
	LinkTextView contentText;
	TextView durationText;
	ImageView shareIcon;
	Feed boundFeed;
	boolean imageLoaded;
	Animation likeAnimation;
	Animation loadingAnimation;
	Animation stopAnimation;
}
