/*
 * Bridges Facebook login dialog callbacks to an Android Handler. On success it saves the shared
 * client's access token to user preferences and sends auth_fb_success. Errors send auth_fb_fail,
 * except three dialog error codes that show a network toast instead. Cancel does nothing.
 */
package com.raldeza.dubbler.activity.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.social.facebook.FacebookDialogError;
import com.social.facebook.FacebookDialogListener;
import com.social.facebook.FacebookError;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.ToastHelper;

public class HandlerWrapper implements FacebookDialogListener{
  private Handler handler;
  private Context context;
  
  public HandlerWrapper(Handler handler,Context context) {
    this.handler = handler;
    this.context=context;
  }

  @Override
  public void onComplete(Bundle values) {
    AppLogger.error("FacebookLoginDialogListener","facebook login on complete");
    
    // The token is read from the ActivityHelper client rather than from the callback bundle, so
    // this listener only stores a useful token when that client ran the authorization.
    UserPreferences.getInstance().setFacebookToken(    
        ActivityHelper.getInstance().getFacebook().getAccessToken());
    handler.sendEmptyMessage(R.id.auth_fb_success);
  }

  @Override
  public void onFacebookError(FacebookError e) {
    e.printStackTrace();
    AppLogger.error("FacebookLoginDialogListener","onFacebookError  code" + e.getErrorCode());
    handler.sendEmptyMessage(R.id.auth_fb_fail);
  }

  @Override
  public void onError(FacebookDialogError e) {
    e.printStackTrace();
    AppLogger.error("FacebookLoginDialogListener","DialogError  code=" + e.getErrorCode()+ "   failurl="+e.getFailingUrl());
    // For these three codes only the network toast is shown and no message is sent, so the handler
    // receives neither success nor failure.
    if (e.getErrorCode()==-6||e.getErrorCode()==-8||e.getErrorCode()==-2){
      ToastHelper.getInstance(context).show(R.string.toast_network_exception,0);
    }else{
          handler.sendEmptyMessage(R.id.auth_fb_fail);
    }
  }

  @Override
  public void onCancel() {
    
  }

}
