/*
 * Describes the feed.getDefaultList request, marked NoTicket instead of Endpoint, sending pageSize
 * (default 20) and timestamp (default 1); its reply is parsed as a FeedListResponse.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;
import com.network.http.core.annotations.NoTicket;

/**
 * 
 * @描述：获取默认的列表
 */
@NoTicket
@Alias(value = "feed.getDefaultList")
public class FeedDefaultListRequest extends ApiRequest<FeedListResponse> {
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

	FeedDefaultListRequest() {

	}
}
