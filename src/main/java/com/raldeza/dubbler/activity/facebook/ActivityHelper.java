package com.raldeza.dubbler.activity.facebook;

import android.app.Activity;
import android.content.Context;

import com.a.a.f;
import com.a.a.n;

public class ActivityHelper {
  private static ActivityHelper instance;
  
  private ActivityHelper() {
    
  }
  
  /**
   * Creation is synchronized and lazy, so all callers share one instance and its single facebook
   * object.
   */
  public static synchronized ActivityHelper getInstance() {
    if ( instance == null ) {
      instance = new ActivityHelper();
    }
    return instance;
  }
  
  private com.a.a.d facebook = new com.a.a.d(
      "YOUR_FACEBOOK_APP_ID");
  private com.a.a.a_2  helper = new com.a.a.a_2(facebook);
  
  public void init(com.a.a.b fl, Context activity) {
    n.a(activity.getApplicationContext());
    
    facebook.a(0l);
    facebook.a( null);
    
  }
  

  
  /**
   * Every login requests the full FacebookPermissions list.
   */
  public void login(f fl, Activity activity) {
    facebook.a( activity, FacebookPermissions.PERMISSIONS,
    		333, fl);
  }
  
  public com.a.a.d getFacebook() {
    return facebook;
  }
  

}
