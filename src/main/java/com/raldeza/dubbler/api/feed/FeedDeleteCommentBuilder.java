/*
 * Builds a FeedDeleteCommentRequest that names both the feed and the comment within it; both ids
 * are stored unchecked.
 */
package com.raldeza.dubbler.api.feed;

public class FeedDeleteCommentBuilder {
	
	private FeedDeleteCommentRequest request = new FeedDeleteCommentRequest();
	
	public FeedDeleteCommentBuilder(long feedId, long feedCommentId) {
		request.mFeedId =feedId; 
		request.mFeedCommentId = feedCommentId;
	}

	public FeedDeleteCommentRequest getRequest() {
		return request;
	}
}
