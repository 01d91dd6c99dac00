/*
 * Wraps the integer outcome of a nickname check, taken from the response property "result".
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UserCheckNicknameResponse extends BatchItemResponse {

	/**
	 * Only 0 means the name does not exist yet; -1 means it exists and -2 is RESULT_NAME_ILLERGAL.
	 */
	public static final int RESULT_NAME_EXIST = -1;
	public static final int RESULT_NAME_ILLERGAL = -2;
	public static final int RESULT_NAME_NOEXIST = 0;

	public int result;

	@Creator
	public UserCheckNicknameResponse(@Property(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "UserCheckNicknameResponse [result=" + result + "]";
	}

}
