/*
 * Holds one FeedListRequest preset with the page size and starting timestamp, and getRequest
 * returns it.
 */
package com.raldeza.dubbler.api.feed;

public class FeedListBuilder {
	
	private FeedListRequest request = new FeedListRequest();
	
	public FeedListBuilder(int pageSize, long fromTimestamp) {
		request.mPageSize = pageSize;
		request.mTimestamp = fromTimestamp;
	}
	
	public FeedListRequest getRequest() {
		return request;
	}
}
