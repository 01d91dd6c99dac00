/*
 * Data holder for one row of a friend list: a user's id, nickname, gender, photo URL and follow
 * status, plus an SNS id and screen name for contacts from a social network. The five-argument
 * constructor sets the SNS fields to 0 and an empty string, so ordinary server users carry no SNS
 * data. The seven-argument form keeps the SNS fields and is used for SNS friend lists.
 */
package com.raldeza.dubbler.model.friend_list;

public class FriendItem {
	public int gender;
	public long userId;
	public String nickname;
	public String photoUrl;
	// 0: following, 1: not following, 2: SNS contact that can be invited
	public int followingStatus;
	public long snsId;
	public String screenName;

	public FriendItem() {
	}

	public FriendItem(long userId, String nickname, int gender,
			String photoUrl, int followingStatus) {
		this.userId = userId;
		this.nickname = nickname;
		this.gender = gender;
		this.photoUrl = photoUrl;
		this.followingStatus = followingStatus;
		this.snsId = 0L;
		this.screenName = "";
	}

	public FriendItem(long userId, String nickname, long snsId,
			String screenName, int gender, String photoUrl, int followingStatus) {
		this.userId = userId;
		this.nickname = nickname;
		this.snsId = snsId;
		this.screenName = screenName;
		this.gender = gender;
		this.photoUrl = photoUrl;
		this.followingStatus = followingStatus;
	}

	/**
	 * Two items are equal when their userId matches, whatever the other fields hold, so a list's
	 * contains or indexOf finds a row by user id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof FriendItem)) {
			return false;
		}
		FriendItem fi = (FriendItem) o;
		return this.userId == fi.userId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[[").append("FriendItem:").append("userId=")
				.append(this.userId).append(", ").append("nickname=")
				.append(this.nickname).append(",").append("snsId=")
				.append(this.snsId).append(",").append("screenName=")
				.append(this.screenName).append(",").append("gender=")
				.append(this.gender).append(",").append("photoUrl=")
				.append(this.photoUrl).append(",").append("followingStatus=")
				.append(this.followingStatus).append("]]");
		return sb.toString();
	}
}
