/*
 * Built by its @Creator constructor from three reply fields: hasMore, timestamp and the News array
 * keyed mcpNewsList, which is kept as newsList. Nothing here checks the array for null.
 */
package com.raldeza.dubbler.api.msg;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.Creator;
import com.client.api.core.json.Field;
import com.raldeza.dubbler.api.News;

public class MsgResponse extends BatchItemResponse{
	
	public boolean hasMore;
	public long timestamp;
	public News[] newsList;
	
	@Creator
	public MsgResponse(@Field(value="hasMore") boolean hasMore,@Field(value="timestamp") long timestamp,@Field(value="mcpNewsList") News[] newsList) {
		this.hasMore = hasMore;
		this.timestamp = timestamp;
		this.newsList = newsList;
	}
	
}
