/*
 * Carries the id of the user to look up for the user.getUser call, sent as "visitedId".
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.getUser")
public class UsetGetUserRequest extends ApiRequest<UsetGetUserResponse> {

	@FieldName(value = "visitedId")
	long mUid; // 要查询的用户ID

	UsetGetUserRequest() {
	}

}
