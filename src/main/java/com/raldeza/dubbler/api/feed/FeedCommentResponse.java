/*
 * Carries whether posting a comment succeeded, as the integer read from the JSON field result.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class FeedCommentResponse extends BatchItemResponse {
	
	/**
	 * 评论成功
	 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * 评论失败
	 */
	public static final int RESULT_FAILED = -1;
	
	/**
	 * 评论是否成功的结果标记
	 */
	public int result;

	/**
	 * Stores the value as received; 0 equals RESULT_SUCCESS and -1 equals RESULT_FAILED, and any
	 * other value is kept unchecked.
	 */
	@JsonConstructor
	public FeedCommentResponse(@JsonField(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "FeedCommentResponse [result=" + result + "]";
	}
	
}
