/*
 * Describes the user.login call with an external token and an sns type; unlike the other requests
 * here it is marked @NoTicket and declares no constructor.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.network.http.core.annotations.NoTicket;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@NoTicket
@Alias(value = "user.login")
public class UserLoginRequest extends ApiRequest<UserLoginResponse> {

	/**
	 * These are the values for type, and they equal the sns constants used elsewhere in this
	 * package: 1 and 2.
	 */
	public final static int LOGIN_TYPE_FB = 1;
	public final static int LOGIN_TYPE_TW = 2;

	@FieldName(value = "extToken")
	String token;

	@FieldName(value = "snsType")
	int type;

}
