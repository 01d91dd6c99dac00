/*
 * Copies all seven constructor arguments unchecked into one FeedCommentRequest. Duration and
 * comment type are ints, and the ids are longs.
 */
package com.raldeza.dubbler.api.feed;

public class FeedCommentBuilder {
	
	private FeedCommentRequest request = new FeedCommentRequest();
	public FeedCommentBuilder(long ugcId, long feedOwnerId, long soundId, int duration, long replyUserId, String textComment, int commentType) {
		request.mUgcid = ugcId;
		request.feedOwnerId = feedOwnerId;
		request.mSoundId = soundId;
		request.mReplyUserId = replyUserId;
		request.mDuration = duration;
		request.mTextComment = textComment;
		request.commentType = commentType;
	}
	
	/**
	 * Returns the live request rather than a copy, so later edits by any holder show up
	 * everywhere.
	 */
	public FeedCommentRequest getRequest() {
		return request;
	}

}
