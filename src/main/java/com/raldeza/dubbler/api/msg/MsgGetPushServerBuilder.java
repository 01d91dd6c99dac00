/*
 * Creates a MsgGetPushServerRequest and calls setIgnoreResult(true) on it before any caller can
 * see it.
 */
package com.raldeza.dubbler.api.msg;

public class MsgGetPushServerBuilder {
	
	private MsgGetPushServerRequest request = new MsgGetPushServerRequest();
	
	public MsgGetPushServerBuilder() {
		request.setIgnoreResult(true);
	}

	public MsgGetPushServerRequest getRequest() {
		return request;
	}

}
