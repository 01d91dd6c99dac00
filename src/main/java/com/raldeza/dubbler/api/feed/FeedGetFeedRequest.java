/*
 * Describes the feed.getFeed request for one feed's details, naming the feed by its ID and by the
 * ID of its owner.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

/**
 * 
 * @描述：获取指定的feed
 */
@Endpoint
@Alias(value = "feed.getFeed")
public class FeedGetFeedRequest extends ApiRequest<FeedGetFeedResponse> {
	
	// feed所属人
	@FieldName(value = "feedOwnerId")
	long mFeedOwnerId;

	// feed ID
	@FieldName(value = "feedId")
	long mUgdId;
	
	FeedGetFeedRequest(){
		
	}
	
}
