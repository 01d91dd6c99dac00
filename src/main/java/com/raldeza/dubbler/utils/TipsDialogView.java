/*
 * Builds the dialog's layout in code: a vertical, centred, translucent black column holding the
 * spinner, the icon and the message, in that order. The icon starts hidden, so a new box shows the
 * spinner until setProgress gets a drawable; after construction only setMessage and setProgress
 * change what is shown.
 */
package com.raldeza.dubbler.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The box {@link TipsDialog} shows: a spinner, or once {@link #setProgress(int)} is given a
 * drawable (such as tips_done) that icon, above the message.
 */
class TipsDialogView extends Dialog {

	final TipsDialog owner;

	private final ProgressBar spinner;
	private final ImageView icon;
	private final TextView message;

	TipsDialogView(TipsDialog owner, Activity activity) {
		super(activity);
		this.owner = owner;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp turned into pixels for this screen; at a density of 2.0 it is 32 px, which gives 64
		// px at the sides and 32 px at top and bottom.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				activity.getResources().getDisplayMetrics());
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding * 2, padding, padding * 2, padding);
		// An alpha of 0xcc is 204 of 255, about 80% opaque black.
		content.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
		spinner = new ProgressBar(activity);
		icon = new ImageView(activity);
		icon.setVisibility(View.GONE);
		message = new TextView(activity);
		message.setTextColor(Color.WHITE);
		message.setGravity(Gravity.CENTER);
		// Half the padding above the text keeps it apart from the spinner or icon.
		message.setPadding(0, padding / 2, 0, 0);
		content.addView(spinner);
		content.addView(icon);
		content.addView(message);
		setContentView(content);
		// The window's own background is made transparent so only the translucent column shows,
		// not the default dialog frame around it.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	void setMessage(String text) {
		message.setText(text);
	}

	/**
	 * Shows the drawable in place of the spinner; 0 brings the spinner back.
	 */
	void setProgress(int drawableRes) {
		// Only one of icon and spinner is visible at a time; GONE rather than INVISIBLE lets the
		// column close the gap the hidden one leaves.
		if (drawableRes == 0) {
			icon.setVisibility(View.GONE);
			spinner.setVisibility(View.VISIBLE);
		} else {
			icon.setImageResource(drawableRes);
			icon.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
		}
	}
}
