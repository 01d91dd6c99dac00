/*
 * Describes the user.completeUserInfo call with a nickname and an sns type, both filled by
 * CompleteUserInfoBuilder.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.completeUserInfo")
public class UserCompleteUserInfoRequest extends ApiRequest<UserCompleteUserInfoResponse> {

	/**
	 * These are the values meant for mSnsType, which the builder passes through as given.
	 */
	public static final int FACEBOOK = 1;
	public static final int TWITTER = 2;

	@FieldName(value = "nickname")
	String mNickname; // 用户昵称

	@FieldName(value = "snsType")
	int mSnsType; // sns 类型

	UserCompleteUserInfoRequest() {
	}

}
