/*
 * Background task that logs in to the app's server with a social-network token and reports the
 * outcome to the login activity's UI handler. loginType 2 uses the saved Twitter token and secret.
 * loginType 1 uses either the saved Facebook token or the live token from the SNS manager. If the
 * response carries both a ticket and a secret key, the task saves them, marks the network as
 * connected and sends a success message holding the response; otherwise it sends a failure code.
 */
package com.raldeza.dubbler.activity;

import android.text.TextUtils;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.user.LoginApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;

class LoginTask implements Runnable {
    final LoginActivity loginActivity;
    final int loginType;
    /**
     * Read only on the Facebook path: true takes the token saved in userPrefs instead of asking
     * the SNS manager.
     */
    final boolean useSavedAccount;

    LoginTask(LoginActivity activity, int loginType, boolean useSavedAccount) {
        this.loginActivity = activity;
        this.loginType = loginType;
        this.useSavedAccount = useSavedAccount;
    }

    @Override
    public void run() {
        // Any loginType other than 1 or 2 falls through both branches and sends no message.
        UserLoginResponse resp;
        // Twitter login.
        if (loginType == 2) {
            try {
                // The server receives the Twitter token and secret as one string, joined by ";;".
                String sns_id = loginActivity.userPrefs.getTwitterToken() + ";;"
                        + loginActivity.userPrefs.getTwitterTokenSecret();
                resp = ApiClient.login(loginActivity, new LoginApi(sns_id, 2)
                        .getRequest());
                // Both ticket and secret key must be non-empty; a partial response counts as a
                // failure.
                if (resp != null
                        && !TextUtils.isEmpty(resp.ticket)
                        && !TextUtils.isEmpty(resp.secret_key)) {
                    // Set up ticket and secret key.
                    ApiClient.saveTicket(loginActivity, resp.ticket, resp.secret_key);
                    // Update connection flag.
                    loginActivity.userPrefs.setConnectTwitter(true);
                    loginActivity.uiHandler.obtainMessage(15,
                            resp).sendToTarget();
                    // Returning here skips the failure message below, which is reached on a
                    // rejected response or an ApiException.
                    return;
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
            // Code 17 is the Twitter failure result, the counterpart of success code 15.
            loginActivity.uiHandler.sendEmptyMessage(17);
        }
        // Facebook login.
        else if (loginType == 1) {
            try {
                String sns_id;
                if (useSavedAccount) {
                    sns_id = loginActivity.userPrefs.getFacebookToken();
                } else {
                    sns_id = loginActivity.snsManager.getFacebook().getAccessToken();
                }
                resp = ApiClient.login(loginActivity.getApplicationContext(),
                        new LoginApi(sns_id, 1).getRequest());
                if (resp != null
                        && !TextUtils.isEmpty(resp.ticket)
                        && !TextUtils.isEmpty(resp.secret_key)) {
                    // Set up ticket and secret key.
                    ApiClient.saveTicket(loginActivity.getApplicationContext(), resp.ticket, resp.secret_key);
                    // Update connection flag.
                    loginActivity.userPrefs.setConnectFacebook(true);
                    loginActivity.uiHandler.obtainMessage(14,
                            resp)
                            .sendToTarget();
                    return;
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }

            // Code 16 is the Facebook failure result, the counterpart of success code 14.
            loginActivity.uiHandler.sendEmptyMessage(16);
        }
    }

}
