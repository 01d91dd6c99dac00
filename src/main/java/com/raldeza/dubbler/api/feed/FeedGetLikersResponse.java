/*
 * Holds one page of the users who liked a feed, bound from the JSON keys hasMore, mcpUserList and
 * timestamp.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.raldeza.dubbler.api.User;

import java.util.List;

public class FeedGetLikersResponse extends BatchItemResponse {
	/**
	 * 是否还有更多数据
	 */
	public boolean hasMore;
	/**
	 * 点赞者列表
	 */
	public List<User> likerList;
	/**
	 * 时间戳
	 */
	public long timestamp;

	@JsonConstructor
	public FeedGetLikersResponse(@JsonField(value = "hasMore") boolean hasMore, @JsonField(value = "mcpUserList") List<User> users, @JsonField(value = "timestamp") long timestamp) {
		this.hasMore = hasMore;
		this.likerList = users;
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		// The list is printed under the label likers, not likerList, and shows "null" when the
		// field is null.
		return "FeedGetLikersResponse [hasMore=" + hasMore + ",likers=" + likerList + ",timestamp=" + timestamp + "]";
	}
	
}
