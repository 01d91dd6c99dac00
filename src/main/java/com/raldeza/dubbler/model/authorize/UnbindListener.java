/*
 * Outcomes of AuthorizeModel.unbind, called by AuthorizeHandler on the main thread.
 */
package com.raldeza.dubbler.model.authorize;

public interface UnbindListener {
	
	void onUnbound();
	
	void onUnbindFailed();
	
	void onUnbindError(int code, String message, String detail);
}
