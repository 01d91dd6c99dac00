/*
 * Holds the int read from the reply's result field; RESULT_SUCCESS is 0 and RESULT_FAILED is -1.
 */
package com.raldeza.dubbler.api.msg;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.Creator;
import com.client.api.core.json.Field;

public class MsgDeleteNewListResponse extends BatchItemResponse{
	
	public final static int RESULT_FAILED = -1;
	public final static int RESULT_SUCCESS = 0;
	
	public int result;
	
	@Creator
	public MsgDeleteNewListResponse(@Field(value="result") int result) {
		this.result = result;
	}

}
