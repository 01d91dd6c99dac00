/*
 * Wraps a UserGetSNSFriendsRequest whose SNS type, page size and page number are set in the
 * constructor.
 */
package com.raldeza.dubbler.api.user;

public class GetSnsFriendsApi {
	private UserGetSNSFriendsRequest request = new UserGetSNSFriendsRequest();
	
	public GetSnsFriendsApi(int snsType, int pageSize, int pageNo){
		request.mSnsType = snsType;
		request.mPageSize = pageSize;
		request.mPageNo = pageNo;
	}

	public UserGetSNSFriendsRequest getRequest() {
		return request;
	}
}
