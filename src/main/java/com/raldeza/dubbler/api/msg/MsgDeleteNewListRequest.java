/*
 * Request under alias msg.deleteNewsList with one string field, named newsList; its constructor is
 * package-private.
 */
package com.raldeza.dubbler.api.msg;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value="msg.deleteNewsList")
public class MsgDeleteNewListRequest extends ApiRequest<MsgDeleteNewListResponse> {
	
	@FieldName(value="newsList")
	String mDeleteList;

	MsgDeleteNewListRequest() {
	}
		
}
