/*
 * Fills a UserCompleteUserInfoRequest with a nickname and an sns type, whose constants there are
 * FACEBOOK (1) and TWITTER (2), with no check made here.
 */
package com.raldeza.dubbler.api.user;

public class CompleteUserInfoBuilder {

	private UserCompleteUserInfoRequest request = new UserCompleteUserInfoRequest();

	public CompleteUserInfoBuilder(String nickname, int snstype) {
		request.mNickname = nickname;
		request.mSnsType = snstype;
	}

	public UserCompleteUserInfoRequest getRequest() {

		return this.request;
	}

}
