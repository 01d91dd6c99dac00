/*
 * Holds a basic user entry as found in lists such as Following and FriendList. It keeps the id,
 * nickname, photo URL, whether the viewer follows the user, and a gender code.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.c.a.a.NestedObject;

public class User extends NestedObject {
	/**
	 * Values expected in gender. The constructor stores the received int without checking it
	 * against these.
	 */
	public static final int GENDER_UNKNOWN = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;	
	
	public long userId;

	public String nickname;

	public int gender;

	public String photoUrl; 

	public boolean isFollowing;

	@JsonConstructor
	public User(@JsonField("userId") long userId, @JsonField("nickname") String nickname, @JsonField("gender") int gender, @JsonField("photoUrl") String photoUrl,  @JsonField("isFollowing") boolean isFollowing) {
		super();
		this.userId = userId;
		this.nickname = nickname;
		this.gender = gender;
		this.photoUrl = photoUrl;
		this.isFollowing = isFollowing;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("User ");
		result.append("[");
		result.append("userId=");
		result.append(this.userId);
		result.append(", ");
		result.append("nickname=");
		result.append(this.nickname);		
		result.append(", ");
		result.append("gender=");
		result.append(this.gender);
		result.append(", ");
		result.append("photoUrl=");
		result.append(this.photoUrl);
		result.append(", ");
		result.append("isFollowing=");
		result.append(this.isFollowing);		
		result.append(",");
		result.append("status=");		
		result.append("]");

		return result.toString();
	}
}
