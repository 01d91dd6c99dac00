/*
 * Describes the user.search call: a keyword, a search scope and paging by page number and size.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.search")
public class UserSearchRequest extends ApiRequest<UserSearchResponse> {

	/**
	 * Set mSearchType from these constants; for example, SEARCH_GLOBAL with a page size of
	 * DEFAULT_SEARCH_SIZE asks for 10 users per page from all users.
	 */
	public static final int SEARCH_GLOBAL = 1;
	public static final int SEARCH_FRIEND = 0;

	public static final int DEFAULT_SEARCH_SIZE = 10;

	@FieldName(value = "searchType")
	int mSearchType; // 1 在全站用户查询，0 在好友中查询

	@FieldName(value = "keyword")
	String mKeyword; // 要查找的用户信息关键字

	@FieldName(value = "pageNo")
	int mPageNo; // 从第几页开始查询

	@FieldName(value = "pageSize")
	int mPageSize; // 每页告诉大小

	UserSearchRequest() {
	}

}
