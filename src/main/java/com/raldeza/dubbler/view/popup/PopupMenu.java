/*
 * Collects items and builds a PopupWindow from them the first time the menu is shown, then reuses
 * that window until another item is added. The window holds a vertical LinearLayout of rows built
 * in code, spans the full width and is as tall as its rows. It is shown at the bottom centre of
 * the anchor's root view. Several public methods only forward to addItem, setPopupMenuListener or
 * dismiss.
 */
package com.raldeza.dubbler.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of {@link PopupMenuItem}s in a PopupWindow, opened as a sheet across the bottom of the
 * anchor's window. Tapping an item closes the menu and then tells the listener.
 */
public class PopupMenu {

	private static final int ROW_HEIGHT_DP = 48;
	private static final int PADDING_DP = 12;

	private final Context context;
	private final View anchor;
	private final PopupLocation location;
	private final List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
	private PopupMenuListener listener;
	private PopupWindow window;

	public PopupMenu(Context context, View anchor, PopupLocation location) {
		this.context = context;
		this.anchor = anchor;
		this.location = location;
	}

	public PopupMenu(Context context, PopupLocation location) {
		this(context, null, location);
	}

	public void addItem(PopupMenuItem item) {
		if (item != null) {
			items.add(item);
			// Dropping the built window makes the next show build it again with the new item; a
			// menu already on screen keeps its old rows.
			window = null;
		}
	}

	public void add(PopupMenuItem item) {
		addItem(item);
	}

	public void setPopupMenuListener(PopupMenuListener listener) {
		this.listener = listener;
	}

	public void setListener(PopupMenuListener listener) {
		setPopupMenuListener(listener);
	}

	public void setOnItemSelectedListener(PopupMenuListener listener) {
		setPopupMenuListener(listener);
	}

	/**
	 * Opens on the anchor given at construction; does nothing without one.
	 */
	public void show() {
		show(anchor);
	}

	public void show(View anchorView) {
		if (anchorView == null || isShowing()) {
			return;
		}
		if (window == null) {
			window = buildWindow();
		}
		// Placing the menu against the root view puts the sheet at the bottom centre of the
		// anchor's window, wherever the anchor itself sits.
		window.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public boolean isShowing() {
		return window != null && window.isShowing();
	}

	public void dismiss() {
		if (isShowing()) {
			window.dismiss();
		}
	}

	public void hide() {
		dismiss();
	}

	private PopupWindow buildWindow() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));
		int padding = dp(PADDING_DP);
		content.setPadding(padding, padding / 2, padding, padding / 2);
		for (PopupMenuItem item : items) {
			content.addView(buildRow(item));
		}
		PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// With a background drawable set and outside touches allowed, a tap outside the sheet
		// dismisses it; the drawable is transparent so the content's own colour shows.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		return popup;
	}

	private View buildRow(final PopupMenuItem item) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setClickable(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(ROW_HEIGHT_DP));
		boolean cancel = item.getStyle() == PopupMenuStyle.STYLE_CANCEL;
		// The cancel row gets a gap of half PADDING_DP above it and a darker grey. Other rows get
		// a 1 px gap, through which the content's light grey shows as a divider between white
		// rows.
		params.topMargin = cancel ? dp(PADDING_DP) / 2 : 1;
		row.setLayoutParams(params);
		row.setBackgroundColor(cancel ? Color.rgb(0xe0, 0xe0, 0xe0) : Color.WHITE);
		if (item.getIconRes() != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(item.getIconRes());
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			iconParams.leftMargin = dp(PADDING_DP);
			iconParams.rightMargin = dp(PADDING_DP);
			row.addView(icon, iconParams);
		}
		TextView title = new TextView(context);
		title.setText(item.getTitle());
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(cancel ? Color.DKGRAY : Color.BLACK);
		// Without an icon, the title takes the left inset itself, so text starts the same distance
		// from the row's edge as an icon would.
		title.setPadding(item.getIconRes() == 0 ? dp(PADDING_DP) : 0, 0, dp(PADDING_DP), 0);
		row.addView(title);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The menu closes before the listener runs, so the listener may show this menu or
				// another one again.
				dismiss();
				if (listener != null) {
					listener.onActionSelected(item);
				}
			}
		});
		return row;
	}

	private int dp(int value) {
		// Converts dp to pixels for the display's density and truncates: 12 dp at density 1.5 is
		// 18 px, and at 1.33 it is 15 (15.96 truncated).
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
