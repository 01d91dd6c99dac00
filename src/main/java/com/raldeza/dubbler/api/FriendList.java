/*
 * Holds one page of users: the User array from the JSON key mcpUserList, a timestamp, and a
 * hasMore flag telling whether another page exists.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

import java.util.Arrays;

public class FriendList {
	public boolean hasMore;
	public long timestamp;
	public User[] userList;

	@JsonConstructor
	public FriendList(@JsonField("hasMore") boolean hasMore,
			@JsonField("timestamp") long timestamp,
			@JsonField("mcpUserList") User[] userList) {
		super();
		this.hasMore = hasMore;
		this.timestamp = timestamp;
		this.userList = userList ;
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
		result.append(Arrays.toString(userList));
		result.append("]");

		return result.toString();
	}
}
