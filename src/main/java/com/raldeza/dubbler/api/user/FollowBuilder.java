/*
 * Puts the id of the user to follow into a fresh UserFollowRequest, which getRequest returns.
 */
package com.raldeza.dubbler.api.user;

public class FollowBuilder {
	private UserFollowRequest request = new UserFollowRequest();

	public FollowBuilder(long followid) {
		request.mFollowId = followid;
	}

	public UserFollowRequest getRequest() {
		return this.request;
	}
}
