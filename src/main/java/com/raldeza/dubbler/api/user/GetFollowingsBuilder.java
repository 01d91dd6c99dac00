/*
 * Fills a UserGetFollowingsRequest with the visited user id and paging values.
 */
package com.raldeza.dubbler.api.user;

public class GetFollowingsBuilder {
	private UserGetFollowingsRequest request = new UserGetFollowingsRequest();

	/**
	 * The argument order matches GetFollowersBuilder, so (7, 10, 2) gives page 2 of size 10 for
	 * user 7.
	 */
	public GetFollowingsBuilder(int visitId, int pageSize, int pageNo) {
		request.mVisitId = visitId;
		request.mPageSize = pageSize;
		request.mPageNo = pageNo;
	}

	public UserGetFollowingsRequest getRequest() {
		return this.request;

	}
}
