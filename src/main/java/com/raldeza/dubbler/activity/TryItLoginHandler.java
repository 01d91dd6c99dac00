/*
 * Receives login-flow results for TryItLoginActivty and moves the screen on. Codes 14 and 15 carry
 * a successful Facebook or Twitter login from LoginRunnable, and 16 and 17 are its failures. 80
 * and 81 come from CheckNetworkRunnable, while the auth_fb ids and codes 12 and 13 report
 * third-party authorization. Most failure paths clear stored user data, close the tips dialog and
 * finish the activity.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;

import com.flurry.android.FlurryAgent;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.HandlerRequest;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.prefs.UserPreferences;

	class TryItLoginHandler extends Handler
	{
	    final TryItLoginActivty activity;

	    TryItLoginHandler(TryItLoginActivty activity)
	    {
	        this.activity = activity;
	    }

	    public void handleMessage(Message message)
	    {
	        switch(message.what)
	        {
	        default:
	            break;

	        case 14:
	            // The Flurry user id and gender are read from UserPreferences only after
	            // saveUserInfo and resetUserData have run.
	            UserLoginResponse facebookResponse = (UserLoginResponse)message.obj;
	            LoginActivity.saveUserInfo(18, facebookResponse);
	            LoginActivity.resetUserData(activity.getApplicationContext());
	            if(UserPreferences.getInstance().getUserId() > 0L)
	            {
	                FlurryAgent.setUserId(String.valueOf(UserPreferences.getInstance().getUserId()));
	                int facebookGender = UserPreferences.getInstance().getUserGender();
	                // Stored gender 1 is sent to Flurry as byte 1 and gender 2 as byte 0; any
	                // other value sets no gender.
	                if(facebookGender == 1)
	                    FlurryAgent.setGender((byte)1);
	                if(facebookGender == 2)
	                    FlurryAgent.setGender((byte)0);
	            }
	            // userStatus must be non-null. Status 1 goes through handleLoginInBackground; any
	            // other status jumps straight to the next activity.
	            if(((UserLoginResponse)message.obj).userStatus.status == 1)
	            {
	                activity.handleLoginInBackground(activity, facebookResponse);
	            } else
	            {
	                activity.jumpToNextActivity(facebookResponse);
	            }
	            break;

	        case 16:
	            // A Facebook server-login failure also logs out through loginManager before
	            // clearing data; the Twitter failure (17) skips that step.
	            activity.loginManager.logout(new HandlerRequest(activity.handler), activity);
	            activity.settingManager.clearUserData();
	            activity.tipsDialog.dismiss();
	            activity.finish();
	            break;

	        case 15:
	            UserLoginResponse twitterResponse = (UserLoginResponse)message.obj;
	            // Same steps as case 14, except the save code is 19.
	            LoginActivity.saveUserInfo(19, twitterResponse);
	            LoginActivity.resetUserData(activity.getApplicationContext());
	            if(UserPreferences.getInstance().getUserId() > 0L)
	            {
	                FlurryAgent.setUserId(String.valueOf(UserPreferences.getInstance().getUserId()));
	                int twitterGender = UserPreferences.getInstance().getUserGender();
	                if(twitterGender == 1)
	                    FlurryAgent.setGender((byte)1);
	                if(twitterGender == 2)
	                    FlurryAgent.setGender((byte)0);
	            }
	            if(((UserLoginResponse)message.obj).userStatus.status == 1)
	            {
	                activity.handleLoginInBackground(activity, twitterResponse);
	            } else
	            {
	                activity.jumpToNextActivity(twitterResponse);
	            }
	            break;

	        case 17:
	            activity.settingManager.clearUserData();
	            activity.tipsDialog.dismiss();
	            activity.finish();
	            break;

	        case 81:
	            activity.tipsDialog.dismiss();
	            activity.settingManager.clearUserData();
	            activity.finish();
	            break;

	        case 80:
	            activity.tipsDialog.dismiss();
	            UserLoginResponse refreshedResponse = (UserLoginResponse)message.obj;
	            // The response that CheckNetworkRunnable passed through decides which screen comes
	            // next.
	            activity.jumpToNextActivity(refreshedResponse);
	            break;

	        // A failed Facebook authorization logs out and toasts but leaves the activity open.
	        case com.raldeza.dubbler.R.id.auth_fb_fail:
	            activity.loginManager.logout(new HandlerRequest(activity.handler), activity);
	            activity.toastHelper.showToast(com.raldeza.dubbler.R.string.authorize_fail_fb, 0);
	            break;

	        case com.raldeza.dubbler.R.id.auth_fb_success:
	            // 1 here and 2 in case 12 are the same values LoginRunnable treats as Facebook
	            // (any value other than 2) and Twitter (2).
	            activity.showLoginProgress(1);
	            return;

	        case 13:
	            activity.toastHelper.showToast(com.raldeza.dubbler.R.string.authorize_fail_tw, 0);
	            return;

	        case 12:
	            activity.showLoginProgress(2);
	            break;

	        case 2:
	            // Logs out, closes the dialog and finishes like case 16, but keeps the stored user
	            // data.
	            activity.loginManager.logout(new HandlerRequest(activity.handler), activity);
	            activity.tipsDialog.dismiss();
	            activity.finish();
	            break;
	        }
	    }
	}
