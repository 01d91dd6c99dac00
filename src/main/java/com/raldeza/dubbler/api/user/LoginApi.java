/*
 * Builds a UserLoginRequest from a token and type at construction and exposes it.
 */
package com.raldeza.dubbler.api.user;

public class LoginApi {
	private UserLoginRequest request = new UserLoginRequest();
	
	public LoginApi(String token, int type){
		request.token = token;
		request.type = type;
	}

	public UserLoginRequest getRequest() {
		return request;
	}
}
