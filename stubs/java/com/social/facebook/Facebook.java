// Stand-in for the Facebook SDK's session. No Facebook server can be reached: authorize completes
// at once with the access token set in the Java system property "dubbler.facebook.token" (so that
// two users can be told apart), and dialogs complete with the recipients named in their "to"
// parameter or in the system property "dubbler.facebook.invite.to" (ids separated by commas).
package com.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class Facebook {
    public static final String TOKEN_PROPERTY = "dubbler.facebook.token";
    public static final String INVITE_PROPERTY = "dubbler.facebook.invite.to";

    private final String appId;
    private String accessToken = null;
    private long accessExpires = 0;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * Milliseconds since the epoch; 0 means the token does not expire.
     */
    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    /**
     * Signs in with the token from the setting; without one the listener gets a FacebookError.
     */
    public void authorize(Activity activity, String[] permissions, int activityCode,
            FacebookDialogListener listener) {
        String token = System.getProperty(TOKEN_PROPERTY);
        if (TextUtils.isEmpty(token)) {
            listener.onFacebookError(new FacebookError("No access token set in " + TOKEN_PROPERTY, -1));
            return;
        }
        setAccessToken(token);
        setAccessExpires(0);
        Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("expires_in", "0");
        listener.onComplete(values);
    }

    /**
     * authorize completes before it returns, so no activity result is ever pending here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Completes with a request id and the recipients as to[0], to[1]...; with no recipients the
     * dialog counts as cancelled. A dialog needs a signed-in session.
     */
    public void dialog(Context context, String action, Bundle parameters, FacebookDialogListener listener) {
        if (TextUtils.isEmpty(accessToken)) {
            listener.onError(new FacebookDialogError("Not signed in", -1, action));
            return;
        }
        String to = parameters == null ? null : parameters.getString("to");
        if (TextUtils.isEmpty(to)) {
            to = System.getProperty(INVITE_PROPERTY);
        }
        if (TextUtils.isEmpty(to)) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("request", String.valueOf(System.currentTimeMillis()));
        String[] ids = to.split(",");
        for (int i = 0; i < ids.length; i++) {
            values.putString("to[" + i + "]", ids[i].trim());
        }
        listener.onComplete(values);
    }
}
