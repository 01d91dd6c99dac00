/*
 * Builds a UserSearchRequest from keyword, page size, page number and search type; getRequest
 * returns that same instance.
 */
package com.raldeza.dubbler.api.user;

public class SearchUsersApi {
	private UserSearchRequest request = new UserSearchRequest();
	
	public SearchUsersApi(String keyword, int pageSize, int pageNo, int searchType){
		request.mKeyword = keyword;
		request.mPageSize = pageSize;
		request.mPageNo = pageNo;
		request.mSearchType = searchType;
	}
	
	public UserSearchRequest getRequest() {
		return request;
	}
}
