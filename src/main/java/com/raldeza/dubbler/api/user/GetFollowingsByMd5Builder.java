/*
 * Stores an md5 string in a new UserGetFollowingsByMd5Request; the string is neither computed nor
 * checked here, and getRequest returns it unchanged.
 */
package com.raldeza.dubbler.api.user;

public class GetFollowingsByMd5Builder {
	private UserGetFollowingsByMd5Request request = new UserGetFollowingsByMd5Request();

	public GetFollowingsByMd5Builder(String md5) {
		request.mMd5 = md5;
	}

	public UserGetFollowingsByMd5Request getRequest() {
		return this.request;
	}
}
