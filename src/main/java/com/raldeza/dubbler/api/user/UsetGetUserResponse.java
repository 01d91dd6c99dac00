/*
 * Holds one user profile from user.getUser, including id, names, photo URLs, follower counts, the
 * viewer's relation, sns binding, description and gender. Each field is filled once by the
 * annotated constructor from the property of matching meaning. Some Java names differ from their
 * property keys, so renaming either side must keep the mapping in step.
 */
package com.raldeza.dubbler.api.user;

import com.raldeza.dubbler.api.SnsBindingType;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.response.Creator;
import com.client.api.core.response.Property;

public class UsetGetUserResponse extends BatchItemResponse {

	public long userId;
	public String nickName;
	public String photoUrl;
	public int viewerRelation;
	public SnsBindingType SNSBindingType;
	public int voiceCount;
	public int followers;
	public int followings;
	public String discription; // 用户的描述信息
	public int gender; // 用户的性别信息

	public String largeUrl; // 用户的大图像的URL

	/**
	 * The keys map to fields as annotated: "nickname" fills nickName, "description" fills
	 * discription and "largePhotoUrl" fills largeUrl. For example, a response with nickname "a"
	 * and followers 3 gives nickName "a" and followers 3, and a key that is absent leaves nothing
	 * else in this class to supply a value.
	 */
	@Creator
	public UsetGetUserResponse(@Property(value = "userId") long userId, @Property(value = "nickname") String nickName,
			@Property(value = "photoUrl") String photoUrl, @Property(value = "viewerRelation") int viewerRelation,
			@Property(value = "SNSBindingType") SnsBindingType SNSBindingType,
			@Property(value = "voiceCount") int voiceCount, @Property(value = "followers") int followers,
			@Property(value = "followings") int followings, @Property(value = "description") String description,
			@Property(value = "gender") int gender, @Property(value = "largePhotoUrl") String largeUrl) {
		this.userId = userId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.viewerRelation = viewerRelation;
		this.SNSBindingType = SNSBindingType;
		this.voiceCount = voiceCount;
		this.followers = followers;
		this.followings = followings;
		this.discription = description;
		this.gender = gender;
		this.largeUrl = largeUrl;
	}

	/**
	 * Text fields print as given, so a null nickName or discription shows up as "null" in the
	 * output.
	 */
	@Override
	public String toString() {
		return "UsetGetUserResponse [userId=" + userId + ", nickName=" + nickName + ",photoUrl=" + photoUrl
				+ ", viewerRelation=" + viewerRelation + ", SNSBindingType=" + SNSBindingType + ", voiceCount="
				+ voiceCount + ", followers=" + followers + ", followings=" + followings + " ,description="
				+ discription + ",gender=" + gender + "]";
	}

}
