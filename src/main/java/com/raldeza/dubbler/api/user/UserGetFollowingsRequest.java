/*
 * Describes user.getFollowings with the same visitedId, pageNo and pageSize fields as
 * UserGetFollowersRequest, but its response type is UserGetFollowingResponse, which holds a List.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.getFollowings")
public class UserGetFollowingsRequest extends ApiRequest<UserGetFollowingResponse> {

	@FieldName(value = "visitedId")
	int mVisitId; // 请求的user的ID

	@FieldName(value = "pageNo")
	int mPageNo; // 查询关注的第页

	@FieldName(value = "pageSize")
	int mPageSize; // 查询关注的页大小

	UserGetFollowingsRequest() {
	}

}
