/*
 * Lazily created singleton holding one Facebook client and an async runner built on that client.
 * Login starts authorization with the fixed permission list and request code 333. Logout clears
 * the web cookies and resets the client's token and expiry, leaving it without a session.
 */
package com.raldeza.dubbler.activity.facebook;

import android.app.Activity;
import android.content.Context;

import com.social.facebook.FacebookDialogListener;
import com.social.facebook.Util;

public class ActivityHelper {
  private static ActivityHelper instance;
  
  private ActivityHelper() {
    
  }
  
  /**
   * Synchronized, so concurrent first calls still create only one instance.
   */
  public static synchronized ActivityHelper getInstance() {
    if ( instance == null ) {
      instance = new ActivityHelper();
    }
    return instance;
  }
  
  private com.social.facebook.Facebook facebook = new com.social.facebook.Facebook(
      "YOUR_FACEBOOK_APP_ID");
  /**
   * The runner wraps the same client object, so token changes made by login or logout are seen
   * through it too.
   */
  private com.social.facebook.AsyncFacebookRunner  helper = new com.social.facebook.AsyncFacebookRunner(facebook);
  
  public void logout(com.social.facebook.RequestListener fl, Context activity) {
    Util.clearCookies(activity.getApplicationContext());
    
    // An expiry of 0 together with a null token leaves the client holding no session.
    facebook.setAccessExpires(0l);
    facebook.setAccessToken( null);
    
  }
  

  
  public void login(FacebookDialogListener fl, Activity activity) {
    facebook.authorize( activity, FacebookPermissions.PERMISSIONS,
    		333, fl);
  }
  
  public com.social.facebook.Facebook getFacebook() {
    return facebook;
  }
  

}
