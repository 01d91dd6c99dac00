/*
 * Holds one page of search hits, made up of a hasMore flag, a timestamp and users from
 * "mcpUserList", the same layout as UserGetFollowersResponse.
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.User;

import java.util.Arrays;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserSearchResponse extends BatchItemResponse {

	public boolean hasMore;
	public long timestamp;
	public User[] userList;

	/**
	 * Each parameter takes the property named in its annotation, so the key "mcpUserList" fills
	 * userList.
	 */
	@Creator
	public UserSearchResponse(@Property(value = "hasMore") boolean hasMore,
			@Property(value = "timestamp") long timestamp, @Property(value = "mcpUserList") User[] userList) {
		this.hasMore = hasMore;
		this.timestamp = timestamp;
		this.userList = userList;
	}

	/**
	 * Arrays.toString keeps a null user array from throwing.
	 */
	@Override
	public String toString() {
		return "UserSearchResponse [hasMore=" + hasMore + ", timestamp=" + timestamp + ", feedList="
				+ Arrays.toString(userList) + "]";
	}

}
