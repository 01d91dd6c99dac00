/*
 * Puts the page size and starting timestamp into a FeedListAllRequest, which is returned as the
 * same live instance each time.
 */
package com.raldeza.dubbler.api.feed;

public class FeedListAllBuilder {
	
	private FeedListAllRequest request = new FeedListAllRequest();
	
	public FeedListAllBuilder(int pageSize, long fromTimestamp) {
		request.mPageSize = pageSize;
		request.mTimestamp = fromTimestamp;
	}
	
	public FeedListAllRequest getRequest() {
		return request;
	}
}
