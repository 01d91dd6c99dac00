/*
 * Describes the feed.like request, naming the feed and its owner and passing an integer snsType
 * code.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "feed.like")
public class FeedLikeRequest extends ApiRequest<FeedLikeResponse> {
	@FieldName(value = "feedId")
	long mFeedId;

	@FieldName(value = "feedOwnerId")
	long mFeedOwnerId;

	@FieldName(value = "snsType")
	int mSnsType;

	FeedLikeRequest() {

	}
}
