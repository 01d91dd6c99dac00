/*
 * Holds the integer outcome of a follow call, read from the response property "result".
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserFollowResponse extends BatchItemResponse {

	/**
	 * RESULT_THRESHOLD (1) is positive, so success must be tested as equality with RESULT_SUCCESS
	 * rather than as a non-negative result.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILED = -1;
	public static final int RESULT_THRESHOLD = 1;

	public int result;

	@Creator
	public UserFollowResponse(@Property(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "UserFollowResponse [result=" + result + "]";
	}

}
