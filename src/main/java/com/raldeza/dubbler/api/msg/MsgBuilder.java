/*
 * Creates a MsgRequest, overwriting its default page size and storing userId in mLastIds.
 */
package com.raldeza.dubbler.api.msg;

public class MsgBuilder {
	
	private MsgRequest request = new MsgRequest();
	
	public MsgBuilder(int pageSize,long userId) {
		request.mPageSize = pageSize;
		request.mLastIds = userId;
	}
	
	public MsgRequest getRequest() {
		return request;
	}

}
