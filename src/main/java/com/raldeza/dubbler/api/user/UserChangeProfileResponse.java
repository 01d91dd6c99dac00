/*
 * Holds the single integer outcome of a profile change, read from the response property "result"
 * by the annotated constructor.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserChangeProfileResponse extends BatchItemResponse {

	/**
	 * Compare result with these codes: 0 success, -1 failure and -2 the nickname case; any other
	 * value matches none of them.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILED = -1;
	public static final int NAME_DUP = -2; // 昵称重复

	public int result;

	@Creator
	public UserChangeProfileResponse(@Property(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "UserChangeProfileResponse [result=" + result + "]";
	}

}
