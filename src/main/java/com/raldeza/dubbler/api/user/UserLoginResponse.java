/*
 * Holds what user.login returns: a time, a ticket read from the short property "t", a secret key
 * and a UserStatus.
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.UserStatus;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserLoginResponse extends BatchItemResponse {
	/**
	 * These codes are plain constants (1 registered, -1 unregistered, 2 USER_OPERATION, -100
	 * illegal data), and nothing in this class compares userStatus with them.
	 */
	public static final int USER_REGISTED = 1;// 用户已经注册
	public static final int USER_UNREGISTE = -1;// 用户没有注册
	public static final int USER_OPERATION = 2;
	public static final int USER_ILLEGAL = -100; // 用户信息非法

	public UserStatus userStatus;
	public long time;
	public String ticket;
	public String secret_key;

	/**
	 * Each parameter is filled from the property named in its annotation, so "secretKey" ends up
	 * in the field secret_key.
	 */
	@Creator
	public UserLoginResponse(@Property(value = "time") long time, @Property(value = "t") String ticket,
			@Property(value = "secretKey") String secret_key, @Property(value = "userStatus") UserStatus userStatus) {
		this.time = time;
		this.ticket = ticket;
		this.secret_key = secret_key;
		this.userStatus = userStatus;
	}

	/**
	 * A non-null ticket or secret key prints as "***" so the value stays out of logs, while a null
	 * one still prints as "null".
	 */
	@Override
	public String toString() {
		return "UserLoginResponse [userStatus=" + userStatus + ", time=" + time + ", ticket="
				+ (ticket == null ? "null" : "***") + ", secret_key=" + (secret_key == null ? "null" : "***") + "]";
	}
}
