/*
 * Holds a user found through a linked social network. It pairs the app's userId with the network's
 * snsId and screenName, and keeps gender and followingStatus as the raw integers received.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class SnsUser {

	public long userId;

	public String nickname;

	public long snsId;

	public String screenName;

	public int gender;

	public String photoUrl;

	public int followingStatus;

	/**
	 * Every field is copied from the JSON key of the same name. No range check is made on gender
	 * or followingStatus.
	 */
	@JsonConstructor
	public SnsUser(@JsonField("userId") long userId,
			@JsonField("nickname") String nickname, @JsonField("snsId") long snsId,
			@JsonField("screenName") String screenName,
			@JsonField("gender") int gender, @JsonField("photoUrl") String photoUrl,
			@JsonField("followingStatus") int followingStatus) {
		this.userId = userId;
		this.nickname = nickname;
		this.snsId = snsId;
		this.screenName = screenName;
		this.gender = gender;
		this.photoUrl = photoUrl;
		this.followingStatus = followingStatus;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("User ");
		result.append("[");
		result.append("userId=");
		result.append(userId);
		result.append(", ");
		result.append("nickname=");
		result.append(nickname);
		result.append(", ");
		result.append("snsId=");
		result.append(snsId);
		result.append(", ");
		result.append("screenName=");
		result.append(screenName);
		result.append(", ");
		result.append("gender=");
		result.append(gender);
		result.append(", ");
		result.append("photoUrl=");
		result.append(photoUrl);
		result.append(", ");
		result.append("followingStatus=");
		result.append(followingStatus);
		result.append("]");

		return result.toString();
	}
}
