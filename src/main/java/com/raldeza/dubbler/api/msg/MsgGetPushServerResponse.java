/*
 * Takes the reply's result field as a string and keeps it as pushServerIP. toString prints only
 * that value, so a null result shows as null.
 */
package com.raldeza.dubbler.api.msg;

import com.c.a.a.BatchItemResponse;
import com.client.api.core.json.Creator;
import com.client.api.core.json.Field;

public class MsgGetPushServerResponse extends BatchItemResponse{
	
	public String pushServerIP;
	
	@Creator
	public MsgGetPushServerResponse(@Field(value="result") String pushServerIP) {
		this.pushServerIP = pushServerIP;
	}
	
	@Override
	public String toString() {
		return "MsgGetPushServerResponse [pushServerIP=" + pushServerIP + "]";
	}

}
