package com.raldeza.dubbler.view.popup;

/**
 * Told which item of a {@link PopupMenu} was tapped; the menu has closed by then.
 */
public interface PopupMenuListener {
	void onActionSelected(PopupMenuItem item);
}
