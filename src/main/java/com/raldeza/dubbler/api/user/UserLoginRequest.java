package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Service2;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Service2
@Alias(value = "user.login")
public class UserLoginRequest extends ApiRequest<UserLoginResponse> {

	public final static int LOGIN_TYPE_FB = 1;
	public final static int LOGIN_TYPE_TW = 2;

	@FieldName(value = "extToken")
	String token;

	@FieldName(value = "snsType")
	int type;

}
