package com.raldeza.dubbler.activity;

import android.content.Context;

import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.utils.AppUtils;

class CheckNetworkRunnable implements Runnable
{

    final Context context; 
    final UserLoginResponse response;
    final TryItLoginActivty activity;

    	CheckNetworkRunnable(TryItLoginActivty tryitloginactivty, Context context1, UserLoginResponse userloginresponse)
    	{
    		activity = tryitloginactivty;
    		context = context1;
    		response = userloginresponse;
    	}

    	public void run()
    	{
	        if(AppUtils.refreshUserInfo(context))
	            activity.handler.obtainMessage(80, response).sendToTarget();
	        else
	            activity.handler.sendEmptyMessage(81);
    	}
}
