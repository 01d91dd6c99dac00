// Stand-in for the Facebook SDK's listener of Graph API requests; the app makes no such request
// itself and only hands a listener to ActivityHelper.logout.
package com.social.facebook;

public interface RequestListener {
}
