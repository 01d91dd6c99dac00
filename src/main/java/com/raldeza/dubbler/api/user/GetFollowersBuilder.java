/*
 * Fills a UserGetFollowersRequest with the visited user id and paging values.
 */
package com.raldeza.dubbler.api.user;

public class GetFollowersBuilder {
	private UserGetFollowersRequest request = new UserGetFollowersRequest();

	/**
	 * Size comes before page number, so (7, 10, 2) asks for page 2, with 10 per page, of user 7's
	 * followers.
	 */
	public GetFollowersBuilder(int visitId, int pageSize, int pageNo) {
		request.mVisitId = visitId;
		request.mPageNo = pageNo;
		request.mPageSize = pageSize;
	}

	public UserGetFollowersRequest getRequest() {
		return this.request;
	}
}
