/*
 * Holds one page of followed users from user.getFollowings, made up of a hasMore flag, a user list
 * from "mcpUserList" and a timestamp.
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.User;

import java.util.List;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserGetFollowingResponse extends BatchItemResponse {

	public boolean hasMore; // 是否有更多
	/**
	 * Unlike the other responses here this is a List rather than an array, so toString relies on
	 * List.toString, and string concatenation turns a null list into "null".
	 */
	public List<User> userList; // 用户列表
	public long timestamp;

	/**
	 * The parameter order (hasMore, list, timestamp) differs from UserGetFollowersResponse, which
	 * matters when calling this constructor directly.
	 */
	@Creator
	public UserGetFollowingResponse(@Property(value = "hasMore") boolean hasMore,
			@Property(value = "mcpUserList") List<User> userList, @Property(value = "timestamp") long timestamp) {
		this.hasMore = hasMore;
		this.userList = userList;
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		return "UserGetFollowingResponse [hasMore=" + hasMore + ",userList=" + userList + ", timestamp=" + timestamp
				+ "]";
	}
}
