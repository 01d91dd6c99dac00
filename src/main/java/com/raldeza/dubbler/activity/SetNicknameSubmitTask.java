/*
 * Submits the chosen nickname, with a platform code, through ApiClient. The server's result code
 * is forwarded to the activity handler, which owns all UI updates.
 */
package com.raldeza.dubbler.activity;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.user.CompleteUserInfoBuilder;
import com.raldeza.dubbler.api.user.UserCompleteUserInfoResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;

class SetNicknameSubmitTask implements Runnable {

    final SetNicknameActivity activity;
    final String nickname;

    SetNicknameSubmitTask(SetNicknameActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void run() {
        // Platform code 0 means no linked account and 1 means Facebook; for example, Facebook
        // alone gives 1.
        int platform = 0;
        if (UserPreferences.getInstance().isConnectFacebook()) {
            platform = 1;
        }
        // a Twitter connection takes precedence over Facebook
        if (UserPreferences.getInstance().isConnectTwitter()) {
            platform = 2;
        }
        try {
            UserCompleteUserInfoResponse response = ApiClient
                    .execute(activity, new CompleteUserInfoBuilder(nickname,
                            platform).getRequest());
            // A null response, or a result outside -3..0, sends no message, so the handler leaves
            // the UI as it is.
            if (null != response) {
                AppLogger.error("SetNicknameActivity", response.toString());
                switch (response.result) {
                    case -3:
                        activity.handler.sendEmptyMessage(-3);
                        break;
                    case -2:
                        activity.handler.sendEmptyMessage(-2);
                        break;
                    case -1:
                        activity.handler.sendEmptyMessage(-1);
                        break;

                    case 0:
                        // Only success carries data: the nickname travels in obj so the handler
                        // can store it.
                        activity.handler.obtainMessage(0, nickname)
                                .sendToTarget();
                        break;
                    default:
                        break;
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
            // Any ApiException becomes message 23, which only dismisses the tips dialog.
            activity.handler.sendEmptyMessage(23);
        }
    }
}
