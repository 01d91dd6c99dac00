/*
 * Stores ugdId and the feed owner id in a new FeedGetFeedRequest and exposes it through
 * getRequest.
 */
package com.raldeza.dubbler.api.feed;

public class FeedGetFeedBuilder {
	
	private FeedGetFeedRequest request = new FeedGetFeedRequest();
	
	public FeedGetFeedBuilder(long ugdId, long feedOwnerId) {
		request.mUgdId = ugdId;
		request.mFeedOwnerId = feedOwnerId;
	}

	public FeedGetFeedRequest getRequest() {
		return request;
	}
}
