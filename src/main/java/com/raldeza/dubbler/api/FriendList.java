package com.raldeza.dubbler.api;

import com.c.a.a.c.d;
import com.c.a.a.c.f;

import java.util.Arrays;

public class FriendList {
	public boolean hasMore;
	public long timestamp;
	public User[] userList;

	/**
	 * userList comes from the name "mcpUserList" and is kept by reference, not copied.
	 */
	@d
	public FriendList(@f(a = "hasMore") boolean hasMore,
			@f(a = "timestamp") long timestamp,
			@f(a = "mcpUserList") User[] userList) {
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
		// Arrays.toString gives "null" for a null array and otherwise uses each User's toString.
		result.append(Arrays.toString(userList));
		result.append("]");

		return result.toString();
	}
}
