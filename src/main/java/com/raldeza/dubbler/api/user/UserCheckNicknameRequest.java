/*
 * Carries one nickname for the user.checkNickname call, and because the constructor is
 * package-private, outside code builds it through CheckNicknameBuilder.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.checkNickname")
public class UserCheckNicknameRequest extends ApiRequest<UserCheckNicknameResponse> {

	@FieldName(value = "nickname")
	String mNickname; // 要检测的昵称

	UserCheckNicknameRequest() {
	}

}
