/*
 * Uses the same msg.getPushServer alias as MsgGetPushServerRequest, but is marked @NoTicket
 * instead of @Endpoint; its constructor is private.
 */
package com.raldeza.dubbler.api.msg;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Alias;
import com.network.http.core.annotations.NoTicket;

@NoTicket
@Alias(value="msg.getPushServer")
public class MsgGetPushServerNoTicketRequest extends ApiRequest<MsgGetPushServerResponse> {
	
	private MsgGetPushServerNoTicketRequest() {
	}
	
}
