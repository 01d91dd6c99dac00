/*
 * Sets the visited user id, page size and timestamp on one FeedGetByPersonRequest, which
 * getRequest returns unchanged on each call.
 */
package com.raldeza.dubbler.api.feed;

public class FeedGetByPersonBuilder {
	
	private FeedGetByPersonRequest request = new FeedGetByPersonRequest();
	
	public FeedGetByPersonBuilder(long visitedId, int pageSize, long timestamp) {
		request.mVisitedId = visitedId;
		request.mPageSize = pageSize;
		request.mTimestamp = timestamp;
	}

	public FeedGetByPersonRequest getRequest() {
		return request;
	}

}
