// Stand-in for the Facebook SDK's helpers: clears the cookies a login page would leave.
package com.social.facebook;

import android.content.Context;
import android.webkit.CookieManager;

public final class Util {
    private Util() {
    }

    public static void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
