/*
 * Carries the outcome of reporting a feed, as the integer read from the JSON field result.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class FeedReportResponse extends BatchItemResponse {
	
	/**
	 * 举报成功
	 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * 重复举报
	 */
	public static final int RESULT_REPEAT = 1;
	/**
	 * 举报失败
	 */
	public static final int RESULT_FAILED = -1;
	
	/**
	 * 举报是否成功的结果标记
	 */
	public int result;

	/**
	 * Kept as received; 0 means success, 1 a repeated report and -1 failure, and other values are
	 * not checked.
	 */
	@JsonConstructor
	public FeedReportResponse(@JsonField(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "FeedReportResponse [result=" + result + "]";
	}

}
