/*
 * Runnable that fetches one user's data for OtherProfileModel. A non-null response goes to
 * owner.onUserGot. An ApiException calls owner.userGotListener.onResult with code 8 and -1.
 */
package com.raldeza.dubbler.model.profile;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.user.GetUserApi;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;

/**
 * Fetches user data for a profile.
 */
class ModelUserFetchTask implements Runnable {

    final OtherProfileModel owner;
    final long userId;

    ModelUserFetchTask(OtherProfileModel owner, long userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void run() {
        try {
            UsetGetUserResponse response = ApiClient.execute(
                owner.context,
                new GetUserApi(userId).getRequest()
            );

            // A null response without an exception calls neither onUserGot nor the listener.
            if (response != null) {
                owner.onUserGot(response);
            }

        } catch (ApiException exception) {
            exception.printStackTrace();
            owner.userGotListener.onResult(8, -1, null);
        }
    }
}
