/*
 * Describes the feed.report request against a feed, naming the feed and its owner, giving an
 * abuse-type code, and sending free-text content as a ParamName field.
 */
package com.raldeza.dubbler.api.feed;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;
import com.c.a.a.a.ParamName;

@Endpoint
@Alias(value = "feed.report")
public class FeedReportRequest extends ApiRequest<FeedReportResponse> {
	
	@FieldName(value = "feedOwnerId")
	long mFeedOwnerId;
	
	@FieldName(value = "feedId")
	long mFeedId;
	
	@FieldName(value = "abuseType")
	int mAbuseType;
	
	@ParamName(value = "content")
	String mContent;
	
	FeedReportRequest(){
		
	}
	
}
