/*
 * Holds the integer outcome of completing user info, read from the response property "result".
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserCompleteUserInfoResponse extends BatchItemResponse {

	/**
	 * The codes are not in numeric order (0 success, -1 failed, -2 duplicate name, -3 ILLERGAL),
	 * and they differ from UserCheckNicknameResponse, where -2 is the ILLERGAL case.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_NAME_DUP = -2;
	public static final int RESULT_NAME_ILLERGAL = -3;
	public static final int RESULT_FAILED = -1;

	public int result;

	@Creator
	public UserCompleteUserInfoResponse(@Property(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "UserCompleteResponse [result=" + result + "]";
	}

}
