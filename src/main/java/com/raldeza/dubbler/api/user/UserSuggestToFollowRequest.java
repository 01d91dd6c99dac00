/*
 * Describes the user.suggestToFollow call, which fetches recommended users after a cursor id
 * instead of by page number.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.suggestToFollow")
public class UserSuggestToFollowRequest extends ApiRequest<UserSuggestToFollowResponse> {

	/**
	 * These are the values for mRecommendType: 1 is the default table and 2 the table supplied by
	 * the system.
	 */
	public static final int SUGGEST_DEFAULT = 1; // default 构造推荐用户表
	public static final int SUGGEST_SYSTEM = 2; // 由系统提供的推荐用户表

	/**
	 * To continue a list, send the lastUserId from the previous UserSuggestToFollowResponse here.
	 */
	@FieldName(value = "lastUserId")
	long mLastUserId; // 记录上次的最后的user list 位置

	@FieldName(value = "recommendType")
	int mRecommendType; // 要获取的推荐用户list类型

	@FieldName(value = "pageSize")
	int mPageSize; // 要获取的推荐用户的个数

	UserSuggestToFollowRequest() {
	}

}
