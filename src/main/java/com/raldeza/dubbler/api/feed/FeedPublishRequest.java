/*
 * Describes the feed.publish request: the resource IDs of a sound and a picture, the sound
 * duration, a description, a content type, a with-friends string, a privacy flag, and a filter
 * type that defaults to 0. The fields are package-private and, in the shown code, are set by
 * FeedPublishBuilder in the same package.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;
import com.c.a.a.a.ParamName;

/**
 * 
 * @描述：发布feed请求
 */
@Endpoint
@Alias(value = "feed.publish")
public class FeedPublishRequest extends ApiRequest<FeedPublishResponse> {
	// 语音内容的资源编号
	@FieldName(value = "soundResource")
	long mSoundResource;

	// 照片的资源编号
	@FieldName(value = "pictureResource")
	long mPictureResource;

	// 语音内容时长
	@FieldName(value = "duration")
	int mSoundSize;

	// 内容描述
	@ParamName(value = "description")
	String mDescription;

	/**
	 * 滤镜类型
	 */
	@ParamName(value = "filterType")
	int mFilterType = 0;

	/**
	 * 内容类型
	 */
	@FieldName(value = "type")
	int mType;

	/**
	 * AA分享
	 */
	@ParamName(value = "withFriends")
	String mWithFriends;

	// 是否公开内容 boolean
	@FieldName(value = "isPrivacy")
	boolean mIsPrivacy;

	/**
	 * Package-private, so code outside this package gets an instance through FeedPublishBuilder.
	 */
	FeedPublishRequest() {

	}
}
