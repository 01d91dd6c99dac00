/*
 * Fills a FeedReportRequest with the feed id, owner id, an int abuse type and text content; none
 * of these values are checked.
 */
package com.raldeza.dubbler.api.feed;

public class FeedReportBuilder {
	
	private FeedReportRequest request = new FeedReportRequest();
	
	public FeedReportBuilder(long feedId, long feedOwnerId, int abuseType, String content) {
		request.mFeedId = feedId;
		request.mFeedOwnerId = feedOwnerId;
		request.mAbuseType = abuseType;
		request.mContent = content;
	}

	public FeedReportRequest getRequest() {
		return request;
	}
}
