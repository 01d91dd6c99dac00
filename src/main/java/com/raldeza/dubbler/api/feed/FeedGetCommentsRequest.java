/*
 * Describes the feed.getComments request for a page of comments on one feed, sending feedId,
 * timestamp and pageSize; none has an initializer, so each is zero until set.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "feed.getComments")
public class FeedGetCommentsRequest extends ApiRequest<FeedGetCommentsResponse> {
	@FieldName(value = "feedId")
	long mFeedId;
	/**
	 * 时间戳
	 */
	@FieldName(value = "timestamp")
	long mTimestamp;

	/**
	 * 分页大小，此处间feed数限制
	 */
	@FieldName(value = "pageSize")
	int mPageSize;
	
	FeedGetCommentsRequest(){
		
	}
}
