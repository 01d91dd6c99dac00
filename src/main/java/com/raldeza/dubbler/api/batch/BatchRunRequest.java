/*
 * Declares the batch.batchRun request, whose reply is a BatchRunResponse; it holds a feed-method
 * string and an array of nested requests.
 */
package com.raldeza.dubbler.api.batch;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "batch.batchRun")
public class BatchRunRequest extends ApiRequest<BatchRunResponse> {

	@FieldName(value = "batch_method_feed")
	private String mMethodFeed;
	
	public ApiRequest[] requestList;
	
	/**
	 * Private, so no other class can construct it with new.
	 */
	private BatchRunRequest(){
		
	}
}
