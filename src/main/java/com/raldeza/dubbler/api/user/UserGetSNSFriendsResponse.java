/*
 * Holds one page of external-network friends: a hasMore flag and an SnsUser array read from
 * "mcpSNSFriendList".
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.SnsUser;

import java.util.Arrays;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserGetSNSFriendsResponse extends BatchItemResponse {

	public boolean hasMore;
	public SnsUser[] userList;

	/**
	 * The elements are SnsUser rather than User, unlike the other list responses in this package.
	 */
	@Creator
	public UserGetSNSFriendsResponse(@Property(value = "hasMore") boolean hasMore,
			@Property(value = "mcpSNSFriendList") SnsUser[] userList) {
		this.hasMore = hasMore;
		this.userList = userList;
	}

	/**
	 * Arrays.toString keeps a null friend array from throwing.
	 */
	@Override
	public String toString() {
		return "UserGetSNSFriendsResponse [hasMore=" + hasMore + ", feedList=" + Arrays.toString(userList) + "]";
	}

}
