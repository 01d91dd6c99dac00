/*
 * Carries the result code of adding a listener to a feed, taken from the JSON field result through
 * the annotated constructor.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

/**
 * 
 * @描述：添加监听指定feed的评论的响应
 */
public class FeedAddListenerResponse extends BatchItemResponse {

	/**
	 * 添加一条正常的监听
	 */
	public static final int ADD_SUCCESS = 0;

	/**
	 * 添加重复的监听（该监听已经存在）
	 */
	public static final int ADD_DUPLICATE = 1;

	/**
	 * 添加监听失败
	 */
	public static final int ADD_FAILED = -1;

	/**
	 * Holds ADD_SUCCESS (0), ADD_DUPLICATE (1) or ADD_FAILED (-1) as sent; the constructor stores
	 * any value without checking its range.
	 */
	public int result;

	@JsonConstructor
	public FeedAddListenerResponse(@JsonField(value = "result") int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "FeedAddListenerResponse [result=" + result + "]";
	}

}
