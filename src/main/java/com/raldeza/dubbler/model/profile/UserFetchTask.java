/*
 * Runnable that fetches one user's data from the server for ProfileModel. A non-null response is
 * passed to model.loadFFInfo. A null response and an ApiException are treated the same way: both
 * call mUserGotHandlerListener.onResult with R.id.profile_get_feed_failed and -1. The call and the
 * callbacks all run on whatever thread executes this task.
 */
package com.raldeza.dubbler.model.profile;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.user.GetUserApi;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;

/**
 * Fetches a user's data from the server and hands it
 * to {@code ProfileModel.loadFFInfo}.
 */
class UserFetchTask implements Runnable {

    final ProfileModel model;
    final long userId;

    UserFetchTask(ProfileModel model, long userId) {
        this.model = model;
        this.userId = userId;
    }

    @Override
    public void run() {
        try {
            UsetGetUserResponse response = ApiClient.execute(model.mContext, new GetUserApi(userId).getRequest());
            if (response != null) {
                model.loadFFInfo(response);
            } else {
                model.mUserGotHandlerListener.onResult(R.id.profile_get_feed_failed, -1, null);
            }
        } catch (ApiException exception) {
            model.mUserGotHandlerListener.onResult(R.id.profile_get_feed_failed, -1, null);
        }
    }
}
