/*
 * Carries whether deleting a comment succeeded, as the integer read from the JSON field result.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class FeedDeleteCommentResponse extends BatchItemResponse {
	
	/**
	 * 删除评论成功
	 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * 删除评论失败
	 */
	public static final int RESULT_FAILED = -1;
	
	/**
	 * 删除评论是否成功的结果标记
	 */
	public int result;

	/**
	 * Kept exactly as received; 0 matches RESULT_SUCCESS and -1 matches RESULT_FAILED, and other
	 * values are neither checked nor rejected.
	 */
	@JsonConstructor
	public FeedDeleteCommentResponse(@JsonField(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "FeedDeleteCommentResponse [result=" + result + "]";
	}

}
