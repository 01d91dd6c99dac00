/*
 * Describes the user.changeProfile call, and each of its four package-private fields carries the
 * name given in its annotation.
 */
package com.raldeza.dubbler.api.user;

import com.c.a.a.ApiRequest;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;
import com.c.a.a.a.ParamName;

@Endpoint
@Alias(value = "user.changeProfile")
public class UserChangeProfileRequest extends ApiRequest<UserChangeProfileResponse> {

	@ParamName(value = "description")
	String mDescription; // 用户的描述信息

	@FieldName(value = "nickname")
	String mNickname; // 用户昵称

	@FieldName(value = "photoId")
	long mPhotoId; // 要修改的头像id

	@FieldName(value = "gender")
	int mGender; // 用户性别

	/**
	 * Package-private, so code outside this package gets an instance through ChangeProfileBuilder.
	 */
	UserChangeProfileRequest() {
	}

}
