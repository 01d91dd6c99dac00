/*
 * Builds a single Feed from the flat fields of the feed.getFeed reply, so callers read every
 * detail through the feed member.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.raldeza.dubbler.api.Feed;

/**
 * 
 * @描述：feed详情
 */
public class FeedGetFeedResponse extends BatchItemResponse {
	/**
	 * 获取到的feed结果
	 */
	public Feed feed;

	/**
	 * Takes seventeen values, each bound by its JsonField key; the key isLike arrives as the
	 * parameter like.
	 */
	@JsonConstructor
	public FeedGetFeedResponse(@JsonField(value = "commentCount") int commentCount, @JsonField(value = "createTime") long createTime, @JsonField(value = "description") String description,
			@JsonField(value = "duration") long duration, @JsonField(value = "feedId") long feedId, @JsonField(value = "imageUrl") String imageUrl, @JsonField(value = "isPrivacy") boolean isPrivacy,
			@JsonField(value = "largeImageUrl") String largeImageUrl, @JsonField(value = "isLike") boolean like, @JsonField(value = "likeCount") int likeCount, @JsonField(value = "nickname") String nickname,
			@JsonField(value = "photoUrl") String photoUrl, @JsonField(value = "readCount") int readCount, @JsonField(value = "smallImageUrl") String smallImageUrl, @JsonField(value = "soundUrl") String soundUrl,
			@JsonField(value = "userId") long userId, @JsonField(value = "withFriends") String withFriends) {
		// The Feed constructor is positional, so adding, removing or reordering a JSON field also
		// needs the matching argument changed here, in the same order as the parameters above.
		feed = new Feed(commentCount, createTime, description, duration, feedId, imageUrl, isPrivacy, largeImageUrl, like, likeCount, nickname, photoUrl, readCount, smallImageUrl,
				soundUrl, userId, withFriends);
	}

	@Override
	public String toString() {
		// Calls feed.toString() directly; feed is assigned a new Feed in the only constructor.
		return "FeedGetFeedResponse [feed=" + feed.toString() + "]";
	}

}
