/*
 * Describes the feed.listen request, whose only field, the ID of the feed to listen to, is sent
 * under the key feedId.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

/**
 * 
 * @描述：添加监听指定feed的评论
 */
@Endpoint
@Alias(value = "feed.listen")
public class FeedAddListenerRequest extends ApiRequest<FeedAddListenerResponse> {
	/**
	 * feed ID
	 */
	@FieldName(value = "feedId")
	long mFeedId;
	
	FeedAddListenerRequest(){
		
	}
}
