/*
 * Describes the feed.delete request, which sends only the ID of the feed to delete, under the key
 * feedId.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "feed.delete")
public class FeedDeleteRequest extends ApiRequest<FeedDeleteResponse> {
	@FieldName(value = "feedId")
	long mFeedId;
	
	FeedDeleteRequest(){
		
	}
}
