/*
 * Describes the feed.getListeners request for a page of users listening to a feed, sending feedId,
 * timestamp and pageSize; no field has an initializer, so each is zero until set.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

/**
 * 
 * @描述：查看指定feed的监听者列表
 */
@Endpoint
@Alias(value = "feed.getListeners")
public class FeedGetListenersRequest extends ApiRequest<FeedGetListenersResponse> {
	@FieldName(value = "feedId")
	long feedId;
	/**
	 * 时间戳
	 */
	@FieldName(value = "timestamp")
	long mTimestamp;

	/**
	 * 分页大小，此处间列表中条目数限制
	 */
	@FieldName(value = "pageSize")
	int mPageSize;

	FeedGetListenersRequest() {

	}
}
