/*
 * Describes the feed.getByPerson request for one user's feeds, sending the visited user's ID, a
 * timestamp and a page size; no field has an initializer, so each starts at zero until set.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

/**
 * 
 * @描述：基于指定用户的feed列表
 */
@Endpoint
@Alias(value = "feed.getByPerson")
public class FeedGetByPersonRequest extends ApiRequest<FeedGetByPersonResponse> {
	/**
	 * 分页大小的默认值
	 */
	public static final int PAGE_SIZE_DEFAULT = 20;

	/**
	 * 指定获取的对象
	 */
	@FieldName(value = "visitedId")
	long mVisitedId;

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

	FeedGetByPersonRequest() {

	}
}
