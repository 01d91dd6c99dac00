/*
 * Holds one batch of suggested users, made up of a hasMore flag, the cursor lastUserId and users
 * from "mcpRecommendList".
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.User;

import java.util.Arrays;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserSuggestToFollowResponse extends BatchItemResponse {

	/**
	 * DEFAULT_SIZE (10) is declared on the response, while the count actually sent is the
	 * request's mPageSize.
	 */
	public static final int DEFAULT_SIZE = 10;

	public boolean hasMore;
	/**
	 * Feeding this value back as the request's mLastUserId fetches the next batch while hasMore is
	 * true.
	 */
	public long lastUserId; // 记录最后的用户的位置
	public User[] userList;

	@Creator
	public UserSuggestToFollowResponse(@Property(value = "hasMore") boolean hasMore,
			@Property(value = "lastUserId") long lastUserId,
			@Property(value = "mcpRecommendList") User[] userList) {
		this.hasMore = hasMore;
		this.lastUserId = lastUserId;
		this.userList = userList;
	}

	/**
	 * Arrays.toString keeps a null recommendation array from throwing.
	 */
	@Override
	public String toString() {
		return "UserSuggestToFollowResponse [hasMore=" + hasMore + ", lastUserId=" + lastUserId + ", feedList="
				+ Arrays.toString(userList) + "]";
	}

}
