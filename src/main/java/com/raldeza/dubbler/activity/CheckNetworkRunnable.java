/*
 * Refreshes the signed-in user's info and tells TryItLoginHandler how it went: message 80 carries
 * the login response on success, and an empty message 81 reports failure.
 */
package com.raldeza.dubbler.activity;

import android.content.Context;

import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.utils.AppUtils;

class CheckNetworkRunnable implements Runnable
{

    final Context context; 
    final UserLoginResponse response;
    final TryItLoginActivty activity;

    	CheckNetworkRunnable(TryItLoginActivty activity, Context context, UserLoginResponse response)
    	{
    		this.activity = activity;
    		this.context = context;
    		this.response = response;
    	}

    	public void run()
    	{
	        // The response is not read here; it is only passed through so the handler can choose
	        // the next screen.
	        if(AppUtils.refreshUserInfo(context))
	            activity.handler.obtainMessage(80, response).sendToTarget();
	        else
	            activity.handler.sendEmptyMessage(81);
    	}
}
