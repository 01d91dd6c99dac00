/*
 * Holds one page of a user's feeds: whether more remain, a timestamp, and the feed array.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.raldeza.dubbler.api.Feed;

/**
 * 
 * @描述：获取指定的用户的feed列表响应
 */
public class FeedGetByPersonResponse extends BatchItemResponse {
	
	/**
	 * 是否还有更多数据
	 */
	public boolean mHasMore;

	/**
	 * 时间戳
	 */
	public long mTimestamp;

	/**
	 * 列表
	 */
	public Feed[] mFeedList;

	/**
	 * Each argument is bound to the JSON key named in its JsonField annotation; the array comes
	 * from mcpFeedList, not feedList, and is stored by reference.
	 */
	@JsonConstructor
	public FeedGetByPersonResponse(@JsonField(value = "hasMore") boolean hasMore, @JsonField(value = "timestamp") long timestamp, @JsonField(value = "mcpFeedList") Feed[] feedList) {
		this.mHasMore = hasMore;
		this.mTimestamp = timestamp;
		this.mFeedList = feedList;
	}

}
