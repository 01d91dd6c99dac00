/*
 * Describes the feed.deleteComment request, naming the comment to remove by feedCommentId and the
 * feed it belongs to by feedId.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "feed.deleteComment")
public class FeedDeleteCommentRequest extends ApiRequest<FeedDeleteCommentResponse> {
	@FieldName(value = "feedCommentId")
	long mFeedCommentId;

	@FieldName(value = "feedId")
	long mFeedId;
	
	FeedDeleteCommentRequest(){
		
	}
}
