/*
 * Parameterless request under alias msg.getPushServer, typed to yield a MsgGetPushServerResponse.
 */
package com.raldeza.dubbler.api.msg;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;

@Endpoint
@Alias(value="msg.getPushServer")
public class MsgGetPushServerRequest extends ApiRequest<MsgGetPushServerResponse> {
	
	MsgGetPushServerRequest() {
	}
	
}
