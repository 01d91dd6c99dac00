/*
 * Records the feed id, feed owner id and snsType on a FeedLikeRequest; snsType is passed through
 * as a plain int.
 */
package com.raldeza.dubbler.api.feed;

public class FeedLikeBuilder {
	
	private FeedLikeRequest request = new FeedLikeRequest();
	
	public FeedLikeBuilder(long feedId, long feedOwnerId, int snsType) {
		request.mFeedId = feedId;
		request.mFeedOwnerId = feedOwnerId;
		request.mSnsType = snsType;
	}
	
	public FeedLikeRequest getRequest() {
		return request;
	}


}
