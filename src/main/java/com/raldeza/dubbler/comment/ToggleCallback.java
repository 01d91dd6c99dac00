/*
 * Reports a new selected state to the listener when something is toggled.
 */
package com.raldeza.dubbler.comment;

public interface ToggleCallback {
	
	public void onToggle(boolean isSelected);
	
}
