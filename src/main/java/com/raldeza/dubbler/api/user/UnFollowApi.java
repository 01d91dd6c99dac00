/*
 * Builds a UserUnFollowRequest holding the id to unfollow; getRequest returns that instance.
 */
package com.raldeza.dubbler.api.user;

public class UnFollowApi {
	private UserUnFollowRequest request = new UserUnFollowRequest();
	
	public UnFollowApi(long unfollowId){
		request.mUnfollowId = unfollowId;
	}

	public UserUnFollowRequest getRequest() {
		return request;
	}
}
