/*
 * Wraps the array of users read from the response property "users".
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.User;

import java.util.Arrays;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserGetCrossFollowResponse extends BatchItemResponse {
	public User[] userlist;

	@Creator
	public UserGetCrossFollowResponse(@Property(value = "users") User[] userlist) {
		this.userlist = userlist;
	}

	/**
	 * Arrays.toString prints "null" for a missing array, so toString does not throw when no users
	 * came back.
	 */
	@Override
	public String toString() {
		return "UserGetCrossFollowResponse [userlist=" + Arrays.toString(userlist) + "]";
	}

}
