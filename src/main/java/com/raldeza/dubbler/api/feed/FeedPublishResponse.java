/*
 * Carries the reply to feed.publish, taking the new feed's ID from the JSON key result, alongside
 * result-code constants.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

/**
 * 
 * @描述：发布成功响应
 */
public class FeedPublishResponse extends BatchItemResponse {
	/**
	 * 发布内容失败
	 */
	public static final int PUBLISH_FAILED = -1;

	/**
	 * 未知错误
	 */
	public static final int FB_RESULT_UNKNOWN_ERR = 100;

	/**
	 * 分享超时
	 */
	public static final int FB_RESULT_TIMEOUT = 101;

	/**
	 * token无效
	 */
	public static final int FB_RESULT_INVALID_TOKEN = 102;

	/**
	 * 分享到twitter超出限制
	 */
	public static final int FB_RESULT_SHARE_TWITTER_OUT_THRESHOLD = 103;

	/**
	 * 第三方分享成功
	 */
	public static final int FB_RESULT_SUCCESS = 200;

	/**
	 * feed ID
	 */
	public long feedId;

	/**
	 * Stores the result value as the feed ID without checking it, so a value such as -1, which
	 * equals PUBLISH_FAILED, is kept in feedId like any other.
	 */
	@JsonConstructor
	public FeedPublishResponse(@JsonField(value = "result") long feedId) {
		this.feedId = feedId;
	}
}
