/*
 * Holds the reply of a batch run as an array of item responses.
 */
package com.raldeza.dubbler.api.batch;

import com.c.a.a.BatchItemResponse;

import java.util.Arrays;

public class BatchRunResponse extends BatchItemResponse {
	
	public BatchItemResponse[] responseList;
	
	@Override
	public String toString() {
		// Arrays.toString prints "null" for a null array rather than throwing.
		return "BatchRunResponse [ResponseList=" + Arrays.toString(responseList) + "]";
	}
		
}
