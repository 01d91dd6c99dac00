/*
 * Sets the page size and starting timestamp on a new FeedDefaultListRequest, and getRequest
 * returns that one live instance.
 */
package com.raldeza.dubbler.api.feed;

public class FeedDefaultListBuilder {
	
	private FeedDefaultListRequest request = new FeedDefaultListRequest();
	
	public FeedDefaultListBuilder(int pageSize, long fromTimestamp) {
		request.mPageSize = pageSize;
		request.mTimestamp = fromTimestamp;
	}
	
	public FeedDefaultListRequest getRequest() {	
		return request;
	}

}
