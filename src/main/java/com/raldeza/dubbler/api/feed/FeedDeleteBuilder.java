/*
 * Creates a FeedDeleteRequest that carries only the feed id and returns it.
 */
package com.raldeza.dubbler.api.feed;

public class FeedDeleteBuilder {
	
	private FeedDeleteRequest request = new FeedDeleteRequest();
	
	public FeedDeleteBuilder(long feedId) {
		request.mFeedId = feedId;
	}

	public FeedDeleteRequest getRequest() {
		return request;
	}
}
