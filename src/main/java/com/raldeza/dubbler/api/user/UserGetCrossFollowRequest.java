/*
 * Describes the user.getCrossFollow call with a follow id, a page number and a page size, each
 * held as a long under its annotated name.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

/**
 * userGetCrossFollow
 * 
 */
@Endpoint
@Alias(value = "user.getCrossFollow")
public class UserGetCrossFollowRequest extends ApiRequest<UserGetCrossFollowResponse> {
	/**
	 * 关注者ID
	 */
	@FieldName(value = "followId")
	private long mFollowId;

	/**
	 * 页码
	 */
	@FieldName(value = "pageNo")
	private long mPageNo;

	/**
	 * 页尺寸
	 */
	@FieldName(value = "pageSize")
	private long mPageSize;

	/**
	 * With the constructor and every field private, other classes cannot create or fill this
	 * request through normal Java access.
	 */
	private UserGetCrossFollowRequest() {
	}

}
