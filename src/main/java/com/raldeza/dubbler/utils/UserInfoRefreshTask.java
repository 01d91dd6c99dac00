/*
 * Pool-thread counterpart of AppUtils.refreshUserInfo. It fetches the current user's profile with
 * a blocking request and copies the fields into UserPreferences, gated by the shared AppUtils
 * flags.
 */
package com.raldeza.dubbler.utils;

import android.content.Context;
import android.text.TextUtils;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.user.GetUserApi;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;
import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.prefs.UserPreferences;

final class UserInfoRefreshTask implements Runnable {
	final Context context;
	
	UserInfoRefreshTask(Context c) {
		this.context = c;
	}

    public void run() {
		try {
			final GetUserApi getUserApi = new GetUserApi(UserPreferences.getInstance().getUserId());
			// Runs on the pool thread, so this blocking call does not hold up the caller of
			// refreshUserInfoAsync.
			final UsetGetUserResponse userProfile = ApiClient.execute(context, getUserApi.getRequest());
			
			// The response is applied only while userInfoLoading reads false; otherwise it is
			// dropped and neither flag changes. When it is applied, fetched is set even if the
			// body is null.
			if (!AppUtils.userInfoLoading.get()) {
				AppUtils.userInfoFetched.set(true);
				AppUtils.userInfoLoading.set(false);
				if (userProfile != null) {
					AppConfig.log(userProfile.toString());
	                UserPreferences.getInstance().setUserPhotoUrl(userProfile.photoUrl);
	                UserPreferences.getInstance().setUserName(userProfile.nickName);
	                UserPreferences.getInstance().setUserFollowers(userProfile.followers);
	                UserPreferences.getInstance().setUserFollowings(userProfile.followings);
	                UserPreferences.getInstance().applySnsBinding(userProfile.SNSBindingType);
	                UserPreferences.getInstance().setUserViewNameRelation(userProfile.viewerRelation);
	                UserPreferences.getInstance().setUserDescription(userProfile.discription);
	                UserPreferences.getInstance().setUserVoiceCount(userProfile.voiceCount);
	                UserPreferences.getInstance().setUserGender(userProfile.gender);
	                UserPreferences.getInstance().setUserDescription(userProfile.discription);
	                // An empty largeUrl keeps the stored large head URL.
	                if ( !TextUtils.isEmpty(userProfile.largeUrl)) {
	                	 UserPreferences.getInstance().setLargeHeadUrl(userProfile.largeUrl);
	                }
				}
				UserPreferences.getInstance().getLargeHeadUrl();
			}
		} catch (ApiException exception) {
			// An ApiException is printed and swallowed, leaving both flags as they were.
			exception.printStackTrace();
		}
    }
}
