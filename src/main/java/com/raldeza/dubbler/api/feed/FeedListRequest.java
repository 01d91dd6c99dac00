/*
 * Describes the feed.list request, sending pageSize (default 20) and a timestamp starting at 1;
 * its reply is parsed as a FeedListResponse.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

/**
 * 
 * @描述：获取Feed列表请求
 */
@Endpoint
@Alias(value = "feed.list")
public class FeedListRequest extends ApiRequest<FeedListResponse> {

	/**
	 * 分页大小的默认值
	 */
	public static final int PAGE_SIZE_DEFAULT = 20;

	/**
	 * 分页大小
	 */
	@FieldName(value = "pageSize")
	int mPageSize = PAGE_SIZE_DEFAULT;

	/**
	 * 时间戳
	 */
	@FieldName(value = "timestamp")
	long mTimestamp = 1;

	FeedListRequest() {

	}

}
