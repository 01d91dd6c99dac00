/*
 * Declares how a host shows timed tips and errors and is told of hide and show events.
 */
package com.raldeza.dubbler.comment;

public interface MessageCallback {
	void showTip(String message, int duration);
	void showError(String message);
	
	void onHide();
	void onShow();
	
}
