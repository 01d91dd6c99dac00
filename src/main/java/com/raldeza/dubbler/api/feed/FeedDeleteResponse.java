/*
 * Carries whether deleting a feed succeeded, as the integer read from the JSON field result.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

/**
 * 
 * @描述：删除一个feed的响应
 */
public class FeedDeleteResponse extends BatchItemResponse {
	
	/**
	 * 删除成功
	 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * 删除失败
	 */
	public static final int RESULT_FAILED = -1;
	
	/**
	 * 删除是否成功的结果标记
	 */
	public int result;

	/**
	 * Stores the value without checking it; 0 equals RESULT_SUCCESS and -1 equals RESULT_FAILED,
	 * and any other number is kept unchanged.
	 */
	@JsonConstructor
	public FeedDeleteResponse(@JsonField(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "FeedDeleteResponse [result=" + result + "]";
	}

}
