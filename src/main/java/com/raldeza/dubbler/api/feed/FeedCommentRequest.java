/*
 * Describes the feed.comment request: the target feed and its owner, the user being replied to,
 * and either text or a voice resource with its duration.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;
import com.c.a.a.a.ParamName;

@Endpoint
@Alias(value = "feed.comment")
public class FeedCommentRequest extends ApiRequest<FeedCommentResponse> {
	
	/**
	 * Values for commentType: 1 marks a voice comment, using mSoundId and mDuration, and 2 a text
	 * comment, using mTextComment.
	 */
	public static final int TYPE_SOUND = 1;
	public static final int TYPE_TEXT = 2;

	/**
	 * feed ID
	 */
	@FieldName(value = "feedId")
	long mUgcid;

	/**
	 * feed拥有者ID
	 */
	@FieldName(value = "feedOwnerId")
	long feedOwnerId;

	// 回复的人
	@FieldName(value = "replyToUserId")
	long mReplyUserId;

	// 文本内容
	@ParamName(value = "textComment")
	String mTextComment;

	// 语音内容资源编号
	@FieldName(value = "voiceCommentContentId")
	long mSoundId;

	/**
	 * 评论类型：语音评论或者纯文字
	 */
	@FieldName(value = "commentType")
	int commentType;

	// 语音内容时长
	@FieldName(value = "duration")
	int mDuration;

	/**
	 * Package-private, so only classes in this package can create the request.
	 */
	FeedCommentRequest() {

	}
}
