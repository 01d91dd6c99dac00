/*
 * Holds one immutable entry. A null style becomes STYLE_NORMAL, and the title-resource constructor
 * resolves the string through the context once, at construction. getId and getActionId return the
 * same id.
 */
package com.raldeza.dubbler.view.popup;

import android.content.Context;

/**
 * One entry of a {@link PopupMenu}: the caller's id, an icon, a title and a style.
 */
public class PopupMenuItem {

	private final int id;
	private final int iconRes;
	private final String title;
	private final PopupMenuStyle style;

	public PopupMenuItem(Context context, int id, int iconRes, String title, PopupMenuStyle style) {
		this.id = id;
		this.iconRes = iconRes;
		this.title = title;
		this.style = style == null ? PopupMenuStyle.STYLE_NORMAL : style;
	}

	public PopupMenuItem(Context context, int id, int iconRes, int titleRes, PopupMenuStyle style) {
		this(context, id, iconRes, context.getString(titleRes), style);
	}

	public int getId() {
		return id;
	}

	public int getActionId() {
		return id;
	}

	/**
	 * PopupMenu treats 0 as no icon.
	 */
	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}

	public PopupMenuStyle getStyle() {
		return style;
	}
}
