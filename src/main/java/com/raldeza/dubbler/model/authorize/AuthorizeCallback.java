package com.raldeza.dubbler.model.authorize;

/**
 * The sns argument is the provider code used across this package: 1 for Facebook, 2 for Twitter.
 */
public interface AuthorizeCallback {
	/**
	 * Authorization at the SNS failed
	 */
	void onAuthorizeFailure(int sns);
	/**
	 * Canceled by user
	 */
	void onCanceled(int sns);
	/**
	 * The account has already been bound
	 * @param sns  SNS type
	 */
	void onBound(int sns);
	/**
	 * The SNS account is already in use
	 */
	void onNotBound(int sns);
	/**
	 * The connect request was rejected as illegal
	 * @param sns
	 */
	void onIllegal(int sns);
	
	/**
	 * Connecting to the server failed
	 */
	void onConnectFailure(int sns);
	
	/**
	 * Bind successfully
	 */
	void onSuccess(int sns);
	
	/**
	 * Called when a request throws an ApiException; error, errorMsg and detail come from that
	 * exception.
	 */
	void onFailure(int sns, int error, String errorMsg, String detail);
	
	void onTokenUpdateFailure(int sns);
}
