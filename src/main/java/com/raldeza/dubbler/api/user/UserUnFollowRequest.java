/*
 * Carries the id of the user to unfollow for the user.unfollow call, sent under the name
 * "unfollowId".
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.unfollow")
public class UserUnFollowRequest extends ApiRequest<UserUnFollowResponse> {

	@FieldName(value = "unfollowId")
	long mUnfollowId; // 要取消关注的用户的ID

	UserUnFollowRequest() {
	}

}
