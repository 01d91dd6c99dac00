/*
 * Runs the login screen's message handling, turning sign-in requests, authorization results and
 * server login responses into actions on LoginActivity. Sign-in requests check the network, then
 * either start a social login or show the debug account dialog. Authorization results call
 * loginWithSns. Login responses save user info, set the Flurry identity and move on to the next
 * screen. Sign-out and failure messages hide the loading view and may clear stored data. Unlisted
 * messages are ignored.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.flurry.android.FlurryAgent;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.HandlerRequest;
import com.raldeza.dubbler.activity.facebook.HandlerWrapper;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.NetworkUtils;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 2 signs out of the social network through snsManager and hides the loading
            // view.
            case 2:
                activity.snsManager.logout(new HandlerRequest(activity.uiHandler), activity.getApplicationContext());
                activity.hideLoading();
                break;
            // Message 16 signs out and also clears stored user data.
            case 16:
                activity.snsManager.logout(new HandlerRequest(activity.uiHandler), activity.getApplicationContext());
                activity.userPrefs.clearUserData();
                activity.hideLoading();
                break;
            // Message 17 clears user data without signing out and sets windowFocused back to true.
            case 17:
                activity.userPrefs.clearUserData();
                activity.hideLoading();
                activity.windowFocused = true;
                break;
            // Message 18 starts Facebook sign-in if the network is available. With no login in
            // progress, snsManager.login runs with a HandlerWrapper around uiHandler; otherwise
            // the type 1 debug account dialog is shown. Without a network, an error toast appears
            // and windowFocused is set back to true.
            case 18:
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    if (!activity.loginInProgress)
                        activity.snsManager.login(new HandlerWrapper(activity.uiHandler, activity), activity);
                    else {
                        activity.showDebugAccountDialog(1);
                    }
                } else {
                    activity.toastHelper.show(AppUtils.ErrorMessages.getString("error_tips"), 0);
                    activity.windowFocused = true;
                }
                break;
            // Message 19 makes the same check for Twitter and either launches twitterHelper's
            // login or shows the type 2 debug account dialog.
            case 19:
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    if (!activity.loginInProgress)
                        activity.twitterHelper.launchLogin();
                    else
                        activity.showDebugAccountDialog(2);
                }
                else {
                    activity.toastHelper.show(AppUtils.ErrorMessages.getString("error_tips"), 0);
                    activity.windowFocused = true;
                }
                break;
            // Messages 80 and 81 are what NetworkCheckTask sends after refreshing user info. 80
            // passes the login response on to jumpToNextActivity, and 81 clears user data.
            case 80:
                activity.hideLoading();
                activity.jumpToNextActivity((UserLoginResponse) msg.obj);
                break;
            case 81:
                activity.hideLoading();
                activity.userPrefs.clearUserData();
                break;
            // Message 20 enters try-it mode in UserPreferences and opens MainActivity with
            // key_boolean_is_try_it set. It then finishes the login screen so it is not left
            // behind MainActivity.
            case 20:
                Intent i = new Intent(activity, MainActivity.class);
                i.setFlags(67108864);
                i.putExtra("key_boolean_is_try_it", true);
                UserPreferences.getInstance().enterTryItMode();
                activity.startActivity(i);
                activity.finish();
                break;
            // A successful Facebook authorization continues with loginWithSns(1, false).
            case R.id.auth_fb_success:
                activity.loginWithSns(1, false);
                break;
            // A failed Facebook authorization signs out through snsManager and shows the Facebook
            // failure toast.
            case R.id.auth_fb_fail:
                activity.snsManager.logout(new HandlerRequest(activity.uiHandler), activity);
                activity.toastHelper.show(R.string.authorize_fail_fb, 0);
                break;
            // Messages 12 and 13 are the Twitter counterparts: success logs in with network code
            // 2, and failure only shows a toast.
            case 12:
                AppLogger.error("LoginActivity", "AUTH_TW_SUCCESS  start");
                activity.loginWithSns(2, false);
                break;
            case 13:
                activity.toastHelper.show(R.string.authorize_fail_tw, 0);
                break;
            // Message 15 handles a Twitter login response. The user info is saved and user data
            // reset, and Flurry gets the user id when a stored id above 0 exists. Stored gender 1
            // is passed to Flurry as 1 and 2 as 0; any other value leaves Flurry's gender unset. A
            // userStatus of 1 continues through handleLoginInBackground, and any other status goes
            // straight to the next activity.
            case 15:
                UserLoginResponse userTwInfo = (UserLoginResponse) msg.obj;
                LoginActivity.saveUserInfo(19, userTwInfo);
                LoginActivity.resetUserData(activity.getApplicationContext());
                if (UserPreferences.getInstance().getUserId() > 0L) {
                    FlurryAgent.setUserId(String.valueOf(UserPreferences.getInstance().getUserId()));
                    int twGender = UserPreferences.getInstance().getUserGender();
                    if (1 == twGender)
                        FlurryAgent.setGender((byte) 1);
                    else if (2 == twGender)
                        FlurryAgent.setGender((byte) 0);
                }
                if (((UserLoginResponse) msg.obj).userStatus.status == 1) {
                    activity.handleLoginInBackground(activity, userTwInfo);
                }
                else {
                    activity.jumpToNextActivity(userTwInfo);
                }
                break;
            // Message 14 runs the same steps for a Facebook login response, saving with code 18
            // instead of 19.
            case 14:
                UserLoginResponse userInfo = (UserLoginResponse) msg.obj;
                LoginActivity.saveUserInfo(18, userInfo);
                LoginActivity.resetUserData(activity.getApplicationContext());
                if (UserPreferences.getInstance().getUserId() > 0L) {
                    FlurryAgent.setUserId(String.valueOf(UserPreferences.getInstance().getUserId()));
                    int fbGender = UserPreferences.getInstance().getUserGender();
                    if (1 == fbGender)
                        FlurryAgent.setGender((byte) 1);
                    else if (2 == fbGender)
                        FlurryAgent.setGender((byte) 0);
                }
                if (((UserLoginResponse) msg.obj).userStatus.status == 1) {
                    activity.handleLoginInBackground(activity, userInfo);
                }
                else {
                    activity.jumpToNextActivity(userInfo);
                }
                break;
            default:
                break;
        }
    }
}
