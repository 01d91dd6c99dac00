/*
 * Holds a UsetGetUserRequest carrying the user id given at construction.
 */
package com.raldeza.dubbler.api.user;

public class GetUserApi {
	private UsetGetUserRequest request = new UsetGetUserRequest();
	
	public GetUserApi(long uid){
		request.mUid = uid;
	}
	
	public UsetGetUserRequest getRequest() {
		return request;
	}
}
