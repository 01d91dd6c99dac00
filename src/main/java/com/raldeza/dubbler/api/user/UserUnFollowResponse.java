/*
 * Holds the integer outcome of an unfollow call, read from the response property "result".
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserUnFollowResponse extends BatchItemResponse {

	/**
	 * Only these two codes are defined; any other value matches neither constant.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILED = -1;

	public int result;

	@Creator
	public UserUnFollowResponse(@Property(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "UserUnFollowResponse [result=" + result + "]";
	}

}
