/*
 * Holds one page of followers, made up of a hasMore flag, a timestamp and a user array read from
 * "mcpUserList".
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.User;

import java.util.Arrays;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserGetFollowersResponse extends BatchItemResponse {

	public boolean hasMore;
	public long timestamp;
	public User[] userList;

	/**
	 * Each parameter takes the property named in its annotation, so the JSON key "mcpUserList"
	 * fills userList.
	 */
	@Creator
	public UserGetFollowersResponse(@Property(value = "hasMore") boolean hasMore,
			@Property(value = "timestamp") long timestamp, @Property(value = "mcpUserList") User[] userList) {
		this.hasMore = hasMore;
		this.timestamp = timestamp;
		this.userList = userList;
	}

	/**
	 * Arrays.toString renders a null userList as "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "UserGetFollowersResponse [hasMore=" + hasMore + ", timestamp=" + timestamp + ", feedList="
				+ Arrays.toString(userList) + "]";
	}

}
