/*
 * Prepares a FeedGetLikersRequest from the feed id, page size and timestamp; no value is
 * range-checked before it is stored.
 */
package com.raldeza.dubbler.api.feed;

public class FeedGetLikersBuilder {
	
	private FeedGetLikersRequest request = new FeedGetLikersRequest();
	
	public FeedGetLikersBuilder(long feedId, int pageSize, long timestamp) {
		request.feedId = feedId;
		request.mPageSize = pageSize;
		request.mTimestamp = timestamp;
	}
	
	public FeedGetLikersRequest getRequest() {
		return request;
	}
}
