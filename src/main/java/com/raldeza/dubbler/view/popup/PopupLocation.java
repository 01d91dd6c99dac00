package com.raldeza.dubbler.view.popup;

/**
 * Where a {@link PopupMenu} opens. LOCATION: as a sheet across the bottom of the anchor's window.
 */
public enum PopupLocation {
	LOCATION
}
