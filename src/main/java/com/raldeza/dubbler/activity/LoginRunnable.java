package com.raldeza.dubbler.activity;

import android.text.TextUtils;

import com.c.a.a.h;
import com.c.a.a_2;
import com.raldeza.dubbler.api.user.LoginApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;

class LoginRunnable implements Runnable
{

    final int loginType;
    final TryItLoginActivty activity;

    	LoginRunnable(TryItLoginActivty tryitloginactivty, int i)
    	{
    		activity = tryitloginactivty;
    		loginType = i;
    	}

    	public void run()
    	{
	        if(loginType == 2)
	        {
	            try
	            {
		            String s = activity.settingManager.getTwitterToken() + ";;" + activity.settingManager.getTwitterTokenSecret();
		            LoginApi loginapi = new LoginApi(s, 2);
		            UserLoginResponse userloginresponse = a_2.a(activity.getApplicationContext(), loginapi.getRequest());
		            if(userloginresponse != null && !TextUtils.isEmpty(userloginresponse.ticket) && !TextUtils.isEmpty(userloginresponse.secret_key))
		            {
		                a_2.a(activity.getApplicationContext(), userloginresponse.ticket, userloginresponse.secret_key);
		                activity.settingManager.setConnectTwitter(true);
		                activity.handler.obtainMessage(15, userloginresponse).sendToTarget();
		            } else
		            {
		                activity.handler.sendEmptyMessage(17);
		            }
	            }
	            catch(h exception)
	            {
	                exception.printStackTrace();
	                activity.handler.sendEmptyMessage(17);
	            }
	        } else
	        {
	            try
	            {
		            LoginApi loginapi = new LoginApi(activity.loginManager.getFacebookSession().getToken(), 1);
		            UserLoginResponse userloginresponse = a_2.a(activity.getApplicationContext(), loginapi.getRequest());
		            if(userloginresponse != null && !TextUtils.isEmpty(userloginresponse.ticket) && !TextUtils.isEmpty(userloginresponse.secret_key))
		            {
		                a_2.a(activity, userloginresponse.ticket, userloginresponse.secret_key);
		                activity.settingManager.setConnectFacebook(true);
		                activity.handler.obtainMessage(14, userloginresponse).sendToTarget();
		            } else
		            {
		                activity.handler.sendEmptyMessage(16);
		            }
	            }
	            catch(h exception)
	            {
	                exception.printStackTrace();
	                activity.handler.sendEmptyMessage(16);
	            }
	        }
    	}
}
