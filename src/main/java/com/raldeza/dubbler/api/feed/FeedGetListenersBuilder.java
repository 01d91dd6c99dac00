/*
 * Puts the feed id, page size and timestamp into one FeedGetListenersRequest, which getRequest
 * returns as the same instance every time.
 */
package com.raldeza.dubbler.api.feed;

public class FeedGetListenersBuilder {
	
	private FeedGetListenersRequest request = new FeedGetListenersRequest();
	
	public FeedGetListenersBuilder(long feedId, int pageSize, long timestamp) {
		request.feedId = feedId;
		request.mPageSize = pageSize;
		request.mTimestamp = timestamp;
	}
	
	public FeedGetListenersRequest getRequest() {
		return request;
	}
}
