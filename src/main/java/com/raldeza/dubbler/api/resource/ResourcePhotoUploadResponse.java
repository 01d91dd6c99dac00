/*
 * Reads the reply's result field as a long and keeps it in fileId, which toString prints.
 */
package com.raldeza.dubbler.api.resource;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.Creator;
import com.client.api.core.json.Field;

public class ResourcePhotoUploadResponse extends BatchItemResponse{
	
	public long fileId;
	
	@Creator
	public ResourcePhotoUploadResponse(@Field(value="result") long fileId) {
		this.fileId = fileId;
	}
	
	@Override
	public String toString() {
		return	"FeedUploadResponse [result=" + fileId + "]";
	}
	
}
