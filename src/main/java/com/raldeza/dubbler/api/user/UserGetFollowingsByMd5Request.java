/*
 * Carries one md5 string for the user.getFollowingsByMD5 call, and GetFollowingsByMd5Builder fills
 * it.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "user.getFollowingsByMD5")
public class UserGetFollowingsByMd5Request extends ApiRequest<UserGetFollowingsByMd5Response> {

	@FieldName(value = "md5")
	String mMd5;

	UserGetFollowingsByMd5Request() {
	}

}
