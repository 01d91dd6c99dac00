/*
 * Pull-to-refresh header whose inflated content starts at height 0 and is aligned to the bottom,
 * so raising its height through setVisiableHeight reveals it from below as the list is pulled.
 * setState switches between hidden (0), pull (1), release (2) and refreshing (3). It remembers the
 * last state, which decides whether the arrow flips up, rotates back down, or has its rotation
 * cleared. setFeedLoadingVisible swaps which of two background images shows.
 */
package com.raldeza.dubbler.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeza.dubbler.R;

public class RefreshListViewHeader extends LinearLayout {
	private LinearLayout contentView;
	private ImageView arrowView;
	private ImageView loadingView;
	private ImageView refreshBgView;
	private ImageView feedRefreshBgView;
	private TextView hintView;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	/**
	 * Length in milliseconds of both arrow rotations.
	 */
	private final int animDuration = 200;

	/**
	 * The last state passed to setState, starting as hidden; transitions compare against it.
	 */
	private int state = 0;

	public RefreshListViewHeader(Context context) {
		super(context.getApplicationContext());
		init(context.getApplicationContext());
	}

	private void init(Context c) {
		// Zero height, so the header takes no space until it is pulled open.
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		contentView = (LinearLayout) LayoutInflater.from(c).inflate(R.layout.refresh_listview_header, null);
		addView(contentView, params);
		// Bottom gravity keeps the content against the header's lower edge while its height grows.
		setGravity(Gravity.BOTTOM);
		arrowView = (ImageView) findViewById(R.id.refresh_listview_header_refresh_arrow_iv);
		hintView = (TextView) findViewById(R.id.refresh_listview_header_hint_tv);
		loadingView = (ImageView) findViewById(R.id.refresh_listview_header_loading_iv);
		refreshBgView = (ImageView) findViewById(R.id.refresh_listview_header_refresh_bg_iv);
		feedRefreshBgView = (ImageView) findViewById(R.id.refresh_listview_header_feed_refresh_bg_iv);

		// Both rotations turn around the arrow's centre. fillAfter keeps the final angle after
		// each one ends, so the arrow stays flipped up until rotated back.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(animDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(animDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * Returns the content's laid-out height, which lags setVisiableHeight until the next layout
	 * pass.
	 */
	public int getVisiableHeight() {
		return contentView.getHeight();
	}

	public void setFeedLoadingVisible(boolean visible) {
		if (visible) {
			feedRefreshBgView.setVisibility(View.VISIBLE);
			refreshBgView.setVisibility(View.INVISIBLE);
		} else {
			feedRefreshBgView.setVisibility(View.INVISIBLE);
			refreshBgView.setVisibility(View.VISIBLE);
		}
	}

	public void setState(int cState) {
		switch (cState) {
			// hidden
			case 0:
				contentView.setVisibility(View.INVISIBLE);
				break;
			// pull down to refresh
			case 1:
				contentView.setVisibility(View.VISIBLE);
				arrowView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				// Dropping the image removes any loading animation left over from the refreshing
				// state.
				loadingView.setImageBitmap(null);
				// Coming back from release, the arrow rotates down from -180° to 0°. Coming from
				// refreshing, any leftover rotation is cleared instead.
				if (state == 2) {
					arrowView.startAnimation(rotateDownAnimation);
				}
				if (state == 3) {
					arrowView.clearAnimation();
				}
				hintView.setText(R.string.refresh_listview_header_hint_normal);
				break;
			// release to refresh
			case 2:
				contentView.setVisibility(View.VISIBLE);
				arrowView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				loadingView.setImageBitmap(null);
				// Repeated calls while already in the release state, as the pull goes on, neither
				// restart the flip nor reset the hint.
				if (state != 2) {
					arrowView.clearAnimation();
					arrowView.startAnimation(rotateUpAnimation);
					hintView.setText(R.string.refresh_listview_header_hint_ready);
				}
				break;
			// refreshing
			case 3:
				contentView.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				arrowView.setVisibility(View.INVISIBLE);

				loadingView.setImageResource(R.drawable.feed_item_downloading_anim_icon);
				// The cast assumes the resource is an animation drawable, which then has to be
				// started explicitly.
				AnimationDrawable ad = (AnimationDrawable) loadingView.getDrawable();
				if (ad != null) {
					ad.start();
				}
				loadingView.setVisibility(View.VISIBLE);

				hintView.setText(R.string.refresh_listview_header_hint_loading);
				break;
		}

		// Stored after the switch so each case can compare against the previous state. A value
		// outside 0–3 changes no view but is still stored.
		state = cState;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -20 collapses the content to 0 instead of being passed
		// to the layout params.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}

}
