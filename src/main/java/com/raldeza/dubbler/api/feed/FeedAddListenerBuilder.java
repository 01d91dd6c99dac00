/*
 * Fills a fresh FeedAddListenerRequest with the given feed id and hands that same instance out.
 */
package com.raldeza.dubbler.api.feed;

public class FeedAddListenerBuilder {

	private FeedAddListenerRequest request = new FeedAddListenerRequest();
	
	public FeedAddListenerBuilder(long feedId) {
		request.mFeedId = feedId;
	}

	public FeedAddListenerRequest getRequest() {
		return request;
	}
}
