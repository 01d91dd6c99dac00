/*
 * Sends one profile change (nickname, photo id, gender, signature) to the server on a pool thread.
 * The response is not read and an ApiException is swallowed, so callers get no success or failure
 * signal from this task.
 */
package com.raldeza.dubbler.model.profile;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.user.ChangeProfileBuilder;
import com.raldeza.dubbler.api.user.UserChangeProfileResponse;

//更改用户信息
class ChangeProfileTask implements Runnable {

    final EditProfileModel model;
    final String nickName;
    final long photoId;
    final int gender;
    final String signature;

    ChangeProfileTask(EditProfileModel model, String name, long id, int sex, String sign) {
        this.model = model;
        nickName = name;
        photoId = id;
        gender = sex;
        signature = sign;
    }

    @Override
    public void run() {
        try {
            // The request is built from the final fields captured at construction, so a queued
            // task sends the values it was created with.
            UserChangeProfileResponse res = ApiClient.execute(model.mContext,
                    new ChangeProfileBuilder(nickName, photoId, gender,
                            signature).getRequest());
        } catch (ApiException e) {
            // ignore
        }
    }
}
