/*
 * Shared reply type of the feed.list, feed.getAll and feed.getDefaultList requests, holding a
 * more-data flag, a timestamp and the feeds.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.raldeza.dubbler.api.Feed;

/**
 * 
 * @描述：feed列表的响应
 */
public class FeedListResponse extends BatchItemResponse {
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
	 * Same shape and keys as FeedGetByPersonResponse, with the array taken from mcpFeedList, but a
	 * separate class, so a change to one does not carry over to the other.
	 */
	@JsonConstructor
	public FeedListResponse(@JsonField(value = "hasMore") boolean hasMore, @JsonField(value = "timestamp") long timestamp, @JsonField(value = "mcpFeedList") Feed[] feedList) {
		this.mHasMore = hasMore;
		this.mTimestamp = timestamp;
		this.mFeedList = feedList;
	}

}
