/*
 * Holds one page of feeds from the server: the Feed array, a timestamp, and a hasMore flag telling
 * whether another page exists. The array is filled from the JSON key mcpFeedList.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

import java.util.Arrays;

public class FeedList {
	public boolean hasMore;
	public long timestamp;
	public Feed[] feedList;

	@JsonConstructor
	public FeedList(@JsonField("hasMore") boolean hasMore,
			@JsonField("timestamp") long timestamp,
			@JsonField("mcpFeedList") Feed[] feedList) {
		super();
		this.hasMore = hasMore;
		this.timestamp = timestamp;
		this.feedList = feedList ;
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("FeedList ");
		result.append("[");
		result.append("hasMore=");
		result.append(hasMore);
		result.append(", ");
		result.append("timestamp=");
		result.append(timestamp);
		result.append(", ");
		result.append("feedList=");
		result.append(Arrays.toString(feedList));
		result.append("]");

		return result.toString();
	}
}
