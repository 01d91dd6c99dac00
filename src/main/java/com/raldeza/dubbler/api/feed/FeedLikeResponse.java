/*
 * Carries whether liking a feed succeeded, as the integer read from the JSON field result.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class FeedLikeResponse extends BatchItemResponse {
	
	/**
	 * 点赞成功
	 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * 点赞失败
	 */
	public static final int RESULT_FAILED = -1;
	
	/**
	 * 点赞是否成功的结果标记
	 */
	public int result;
	
	/**
	 * Stores the value unchecked; 0 equals RESULT_SUCCESS, -1 equals RESULT_FAILED, and any other
	 * value is kept as it is.
	 */
	@JsonConstructor
	public FeedLikeResponse(@JsonField(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "FeedLikeResponse [result=" + result + "]";
	}
	
}
