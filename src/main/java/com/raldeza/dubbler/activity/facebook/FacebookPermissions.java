/*
 * Permission names requested during Facebook authorization in ActivityHelper.login.
 */
package com.raldeza.dubbler.activity.facebook;

class FacebookPermissions {
  public static final String[] PERMISSIONS =
      new String[] { "email", "user_photos", "friends_photos", "publish_actions"};
}
