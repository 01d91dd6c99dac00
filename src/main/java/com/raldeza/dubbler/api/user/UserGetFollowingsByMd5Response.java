/*
 * Holds the outcome of an md5-based followings query: users from "mcpFollowings", a string from
 * "check" and an integer result.
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.User;

import java.util.Arrays;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserGetFollowingsByMd5Response extends BatchItemResponse {

	public User[] userList; // 查询的用户列表

	public String checkMD5;
	public int result;

	/**
	 * The properties map one to one: mcpFollowings fills userList, check fills checkMD5 and result
	 * fills result.
	 */
	@Creator
	public UserGetFollowingsByMd5Response(@Property(value = "mcpFollowings") User[] userList,
			@Property(value = "check") String checkMD5, @Property(value = "result") int result) {
		this.userList = userList;
		this.checkMD5 = checkMD5;
		this.result = result;
	}

	/**
	 * Arrays.toString keeps a null user array from throwing, and a null checkMD5 prints as "null".
	 */
	@Override
	public String toString() {
		return "UserGetFollowingsByMd5Response [userlist=" + Arrays.toString(userList) + ", checkMD5=" + checkMD5
				+ ", result=" + result + "]";
	}

}
