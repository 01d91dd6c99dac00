/*
 * Carries the server ID of an uploaded file, read from the JSON key result; toString labels it
 * result rather than fileId.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

/**
 * 
 * @描述：上传音频或图片后，将会返回代表服务器上该资源文件的ID
 */
public class FeedUploadResponse extends BatchItemResponse {
	
	/**
	 * 音频资源编号
	 */
	public long fileId;
	
	@JsonConstructor
	public FeedUploadResponse(@JsonField(value = "result") long fileId) {
		this.fileId = fileId;
	}

	@Override
	public String toString() {
		return "FeedUploadResponse [result=" + fileId + "]";
	}
	
}
