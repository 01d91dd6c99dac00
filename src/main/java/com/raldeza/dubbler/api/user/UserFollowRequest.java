/*
 * Carries the id of the user to follow for the user.follow call, and FollowBuilder fills it.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.follow")
public class UserFollowRequest extends ApiRequest<UserFollowResponse> {

	@FieldName(value = "followId")
	long mFollowId; // 要关注的用户ID

	UserFollowRequest() {
	}

}
