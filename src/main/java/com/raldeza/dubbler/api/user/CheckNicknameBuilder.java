/*
 * Wraps a nickname in a new UserCheckNicknameRequest, and getRequest returns that same instance on
 * every call.
 */
package com.raldeza.dubbler.api.user;

public class CheckNicknameBuilder {

	private UserCheckNicknameRequest request = new UserCheckNicknameRequest();

	public CheckNicknameBuilder(String nickname) {
		request.mNickname = nickname;
	}

	public UserCheckNicknameRequest getRequest() {
		return this.request;
	}

}
