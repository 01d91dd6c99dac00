/*
 * Facebook request listener that keeps the Android Handler passed at construction.
 */
package com.raldeza.dubbler.activity.facebook;

import android.os.Handler;

public class HandlerRequest implements com.social.facebook.RequestListener{
  public HandlerRequest(Handler handler) {
    this.handler = handler;
  }
  
  private Handler handler;


}
