/*
 * Describes the user.getSNSFriends call, which pages through friends from an external network
 * chosen by mSnsType.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.getSNSFriends")
public class UserGetSNSFriendsRequest extends ApiRequest<UserGetSNSFriendsResponse> {

	/**
	 * DEFAULT_SUGGEST_SIZE (10) is a constant only, and mPageSize stays 0 unless something in this
	 * package sets it.
	 */
	public static final int DEFAULT_SUGGEST_SIZE = 10;

	/**
	 * The values 1 and 2 match the FACEBOOK/TWITTER and LOGIN_TYPE constants in the other
	 * requests.
	 */
	public static final int SNS_TYPE_FB = 1;
	public static final int SNS_TYPE_TW = 2;

	@FieldName(value = "snsType")
	int mSnsType; // 第三方的类型，FB 是1

	@FieldName(value = "pageNo")
	int mPageNo; // 第几页

	@FieldName(value = "pageSize")
	int mPageSize; // 页大小

	UserGetSNSFriendsRequest() {
	}

}
