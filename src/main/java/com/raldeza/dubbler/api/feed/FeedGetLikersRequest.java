/*
 * Describes the feed.getLikers request for a page of users who liked a feed, sending feedId,
 * timestamp and pageSize; it declares no constructor, so the default one applies.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

/**
 * 
 * @描述：查看某条语音的点赞列表
 */
@Endpoint
@Alias(value = "feed.getLikers")
public class FeedGetLikersRequest extends ApiRequest<FeedGetLikersResponse> {
	@FieldName(value = "feedId")
	long feedId;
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
}
