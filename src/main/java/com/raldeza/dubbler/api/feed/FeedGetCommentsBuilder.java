/*
 * Fills a FeedGetCommentsRequest with the feed id, page size and paging timestamp; getRequest
 * hands back that same object each time.
 */
package com.raldeza.dubbler.api.feed;

public class FeedGetCommentsBuilder {
	
	private FeedGetCommentsRequest request = new FeedGetCommentsRequest();
	
	public FeedGetCommentsBuilder(long feedId, int pageSize, long timestamp) {
		request.mFeedId = feedId;
		request.mPageSize = pageSize;
		request.mTimestamp = timestamp;
	}
	
	public FeedGetCommentsRequest getRequest() {
		return request;
	}
}
