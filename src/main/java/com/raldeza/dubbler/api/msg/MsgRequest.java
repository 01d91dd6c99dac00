/*
 * Paged request under alias msg.get. Its defaults are a page size of 20, lastId 1 and locale
 * zh-CN.
 */
package com.raldeza.dubbler.api.msg;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value="msg.get")
public class MsgRequest extends ApiRequest<MsgResponse> {
	
	@FieldName(value="pageSize")
	int mPageSize = DEFAULT_PAGESIZE;
	
	public final static int DEFAULT_PAGESIZE = 20; 
	
	@FieldName(value="lastId")
	long mLastIds = 1;
	
	/**
	 * Nothing in this class changes the locale, so it stays zh-CN.
	 */
	@FieldName(value="locale")
	private String mLocale = "zh-CN";

	MsgRequest() {
	}
}
