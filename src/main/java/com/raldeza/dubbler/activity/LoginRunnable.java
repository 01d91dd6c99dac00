/*
 * Logs in to the app's server with a third-party credential and reports the result to the
 * TryItLoginActivty handler. loginType 2 sends the stored Twitter token and secret; any other
 * value sends the Facebook access token as type 1. A response counts only if it is non-null with a
 * non-empty ticket and secret_key. In that case the ticket is saved, the network is marked
 * connected, and message 15 (Twitter) or 14 (Facebook) is posted carrying the response. Otherwise,
 * or on ApiException, message 17 or 16 is sent.
 */
package com.raldeza.dubbler.activity;

import android.text.TextUtils;

import com.c.a.a.ApiException;
import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.user.LoginApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;

class LoginRunnable implements Runnable
{

    final int loginType;
    final TryItLoginActivty activity;

    	LoginRunnable(TryItLoginActivty activity, int loginType)
    	{
    		this.activity = activity;
    		this.loginType = loginType;
    	}

    	public void run()
    	{
	        if(loginType == 2)
	        {
	            try
	            {
		            // The Twitter credential is the token and the token secret joined by ";;" into
		            // a single string.
		            String token = activity.settingManager.getTwitterToken() + ";;" + activity.settingManager.getTwitterTokenSecret();
		            LoginApi loginapi = new LoginApi(token, 2);
		            UserLoginResponse userloginresponse = ApiClient.login(activity.getApplicationContext(), loginapi.getRequest());
		            if(userloginresponse != null && !TextUtils.isEmpty(userloginresponse.ticket) && !TextUtils.isEmpty(userloginresponse.secret_key))
		            {
		                ApiClient.saveTicket(activity.getApplicationContext(), userloginresponse.ticket, userloginresponse.secret_key);
		                activity.settingManager.setConnectTwitter(true);
		                activity.handler.obtainMessage(15, userloginresponse).sendToTarget();
		            } else
		            {
		                activity.handler.sendEmptyMessage(17);
		            }
	            }
	            catch(ApiException exception)
	            {
	                // Only ApiException is caught; any other exception escapes run() without a
	                // message being sent.
	                exception.printStackTrace();
	                activity.handler.sendEmptyMessage(17);
	            }
	        } else
	        {
	            try
	            {
		            // Every loginType other than 2 takes this path, not just 1.
		            LoginApi loginapi = new LoginApi(activity.loginManager.getFacebook().getAccessToken(), 1);
		            UserLoginResponse userloginresponse = ApiClient.login(activity.getApplicationContext(), loginapi.getRequest());
		            if(userloginresponse != null && !TextUtils.isEmpty(userloginresponse.ticket) && !TextUtils.isEmpty(userloginresponse.secret_key))
		            {
		                // Unlike the Twitter path, the ticket is saved using the activity itself
		                // as the context.
		                ApiClient.saveTicket(activity, userloginresponse.ticket, userloginresponse.secret_key);
		                activity.settingManager.setConnectFacebook(true);
		                activity.handler.obtainMessage(14, userloginresponse).sendToTarget();
		            } else
		            {
		                activity.handler.sendEmptyMessage(16);
		            }
	            }
	            catch(ApiException exception)
	            {
	                exception.printStackTrace();
	                activity.handler.sendEmptyMessage(16);
	            }
	        }
    	}
}
