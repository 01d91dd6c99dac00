/*
 * Holds one page of a feed's listeners, with the user list read from the JSON key mcpUserList, the
 * same key the likers reply uses.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.raldeza.dubbler.api.User;

import java.util.List;

public class FeedGetListenersResponse extends BatchItemResponse {
	/**
	 * 是否还有更多数据
	 */
	public boolean hasMore;

	/**
	 * The users listening to the feed; toString prints this list under the label readers.
	 */
	public List<User> readerList;

	/**
	 * 时间戳
	 */
	public long timestamp;

	@JsonConstructor
	public FeedGetListenersResponse(@JsonField(value = "hasMore") boolean hasMore, @JsonField(value = "mcpUserList") List<User> readerList, @JsonField(value = "timestamp") long timestamp) {
		this.hasMore = hasMore;
		this.readerList = readerList;
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		// Concatenation prints "null" for a null list instead of throwing.
		return "FeedGetListenersResponse [hasMore=" + hasMore + ",readers=" + readerList + ",timestamp=" + timestamp + "]";
	}

}
