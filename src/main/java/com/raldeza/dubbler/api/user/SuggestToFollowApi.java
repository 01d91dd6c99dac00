/*
 * Fills a UserSuggestToFollowRequest with page size, last user id and recommend type; note the
 * constructor takes pageSize first.
 */
package com.raldeza.dubbler.api.user;

public class SuggestToFollowApi {
	private UserSuggestToFollowRequest request = new UserSuggestToFollowRequest();
	
	public SuggestToFollowApi(int pageSize, long lastUserId, int recommendType){
		request.mLastUserId = lastUserId;
		request.mPageSize = pageSize;
		request.mRecommendType = recommendType;
	}

	public UserSuggestToFollowRequest getRequest() {
		return request;
	}
}
