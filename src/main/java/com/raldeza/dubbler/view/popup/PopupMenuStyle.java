package com.raldeza.dubbler.view.popup;

/**
 * How a {@link PopupMenuItem} looks: a normal entry, or the cancel entry set apart at the end.
 */
public enum PopupMenuStyle {
	STYLE_NORMAL,
	STYLE_CANCEL
}
