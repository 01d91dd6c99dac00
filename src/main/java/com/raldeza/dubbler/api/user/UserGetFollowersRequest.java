/*
 * Describes the user.getFollowers call, and its field mVisitId is sent under the name "visitedId".
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.getFollowers")
public class UserGetFollowersRequest extends ApiRequest<UserGetFollowersResponse> {

	/**
	 * DEFAULT_SIZE (10) is only a constant here, because GetFollowersBuilder sets mPageSize from
	 * its own argument and never reads this value.
	 */
	public static final int DEFAULT_SIZE = 10;

	@FieldName(value = "visitedId")
	int mVisitId; // 请求的user的ID

	@FieldName(value = "pageNo")
	int mPageNo; // 查询关注的第页

	@FieldName(value = "pageSize")
	int mPageSize; // 查询关注的页大小

	UserGetFollowersRequest() {
	}

}
