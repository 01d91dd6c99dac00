package com.raldeza.dubbler.activity.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.a.a.c;
import com.a.a.f;
import com.a.a.g;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.ToastHelper;

public class HandlerWrapper implements f{
  private Handler handler;
  private Context context;
  
  public HandlerWrapper(Handler h,Context c) {
    handler = h;
    context=c;
  }

  @Override
  public void a(Bundle values) {
    AppLogger.error("FacebookLoginDialogListener","facebook login on complete");
    
    // Stores the token from the shared instance before signalling success, so receivers of the
    // message can read it.
    UserPreferences.getInstance().setFacebookToken(    
        ActivityHelper.getInstance().getFacebook().b());
    handler.sendEmptyMessage(R.id.auth_fb_success);
  }

  @Override
  public void a(g e) {
    e.printStackTrace();
    AppLogger.error("FacebookLoginDialogListener","onFacebookError  code" + e.a());
    handler.sendEmptyMessage(R.id.auth_fb_fail);
  }

  @Override
  public void a(c e) {
    e.printStackTrace();
    AppLogger.error("FacebookLoginDialogListener","DialogError  code=" + e.a()+ "   failurl="+e.b());
    // For codes -6, -8 and -2 only a toast is shown, and the handler gets no fail message.
    if (e.a()==-6||e.a()==-8||e.a()==-2){
      ToastHelper.getInstance(context).show(R.string.toast_network_exception,0);
    }else{
          handler.sendEmptyMessage(R.id.auth_fb_fail);
    }
  }

  @Override
  public void a() {
    
  }

}
