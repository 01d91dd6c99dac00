/*
 * Holds one page of comments on a feed, with a more-data flag and a timestamp.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.raldeza.dubbler.api.FeedComment;

import java.util.List;

public class FeedGetCommentsResponse extends BatchItemResponse {
	
	/**
	 * 是否还有更多数据
	 */
	public boolean hasMore;

	/**
	 * Filled from the JSON key mcpFeedCommentList, not commentList.
	 */
	public List<FeedComment> commentList;

	/**
	 * 时间戳
	 */
	public long timestamp;

	/**
	 * The order of the arguments here (hasMore, comments, timestamp) differs from the feed list
	 * replies; each value is matched to its key by its JsonField name.
	 */
	@JsonConstructor
	public FeedGetCommentsResponse(@JsonField(value = "hasMore") boolean hasMore, @JsonField(value = "mcpFeedCommentList") List<FeedComment> comments, @JsonField(value = "timestamp") long timestamp) {
		this.hasMore = hasMore;
		this.commentList = comments;
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		// String concatenation prints "null" when commentList is null instead of throwing.
		return "FeedGetCommentsResponse [hasMore=" + hasMore + ",commentList=" + commentList + ",timestamp=" + timestamp + "]";
	}
	
}
