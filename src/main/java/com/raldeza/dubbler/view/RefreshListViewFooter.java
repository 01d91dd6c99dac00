/*
 * Load-more footer that wraps an inflated layout whose content starts hidden; showContent and
 * hideContent toggle it. setState shows either a running loading animation (state 2) or an
 * end-of-list hint with a logo (state 1). setLineVisible toggles a divider line together with a
 * gap view.
 */
package com.raldeza.dubbler.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeza.dubbler.R;

class RefreshListViewFooter extends LinearLayout {

	private Context context;

	private View contentView;
	private TextView hintView;
	private ImageView loadingView;
	private View loadBgView;
	private View lineView;
	private View logoView;
	private View gapView;

	public RefreshListViewFooter(Context context) {
		// The application context is used both for the view itself and for inflating its layout.
		super(context.getApplicationContext());
		init(context.getApplicationContext());
	}

	private void init(Context c) {
		context = c;
		// The layout is inflated without a parent and then added. Its layout params are set
		// afterwards so that it spans the full width and wraps its height.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_listview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.refresh_listview_footer_content);
		hintView = (TextView) moreView.findViewById(R.id.refresh_listview_footer_hint_textview);
		loadingView = (ImageView) moreView.findViewById(R.id.refresh_listview_footer_loading_iv);
		loadBgView = moreView.findViewById(R.id.refresh_listview_footer_load_bg_iv);
		logoView = moreView.findViewById(R.id.refresh_listview_footer_logo_iv);
		lineView = moreView.findViewById(R.id.refresh_listview_footer_line_iv);
		gapView = moreView.findViewById(R.id.refresh_listview_footer_gap_view);
		// The content stays hidden until showContent is called, even after setState.
		hideContent();
	}

	public void hideContent() {
		contentView.setVisibility(View.GONE);
	}

	/**
	 * Any value other than 1 or 2 leaves every view as it was.
	 */
	public void setState(int state) {
		// 2：加载中，1：已到底部
		if (state == 2) {
			hintView.setText(R.string.refresh_listview_footer_hint_normal);
			loadingView.setImageResource(R.drawable.feed_item_downloading_anim_icon);
			// The cast assumes the resource is an animation drawable. It has to be started
			// explicitly, or only its first frame shows.
			AnimationDrawable ad = (AnimationDrawable) loadingView.getDrawable();
			if (ad != null) {
				ad.start();
			}
			loadingView.setVisibility(View.VISIBLE);
			loadBgView.setVisibility(View.VISIBLE);
			logoView.setVisibility(View.INVISIBLE);
		} else if (state == 1) {
			hintView.setText(R.string.refresh_listview_the_end);
			// Clearing the image drops the animation drawable, so the end state shows no loading
			// frame.
			loadingView.setImageBitmap(null);
			loadingView.setVisibility(View.INVISIBLE);
			loadBgView.setVisibility(View.INVISIBLE);
			logoView.setVisibility(View.VISIBLE);
		}
	}

	public void setLineVisible(boolean show) {
		if (show) {
			lineView.setVisibility(VISIBLE);
			gapView.setVisibility(VISIBLE);
		} else {
			// The line becomes INVISIBLE and keeps its space, while the gap becomes GONE and gives
			// its space up, so hiding them shortens the footer by the gap only.
			lineView.setVisibility(INVISIBLE);
			gapView.setVisibility(GONE);
		}
	}

	public void showContent() {
		contentView.setVisibility(View.VISIBLE);
	}

}
