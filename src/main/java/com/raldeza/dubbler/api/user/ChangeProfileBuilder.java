/*
 * Builds a profile-change request by copying nickname, photo id, gender and description into one
 * new UserChangeProfileRequest, which getRequest then returns.
 */
package com.raldeza.dubbler.api.user;

public class ChangeProfileBuilder {
	private UserChangeProfileRequest request = new UserChangeProfileRequest();

	public ChangeProfileBuilder(String nickname, long photoId, int gender, String description) {
		request.mDescription = description;
		request.mNickname = nickname;
		request.mPhotoId = photoId;
		request.mGender = gender;

	}

	public UserChangeProfileRequest getRequest() {
		return this.request;
	}
}
