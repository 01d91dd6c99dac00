// Stand-in for the Twitter OAuth sign-in screen. No Twitter server can be reached: it takes
// "token;;secret" from the Java system property "dubbler.twitter.token" (so that two users can be
// told apart), stores both in UserPreferences as a sign-in would, and returns RESULT_OK at once.
// Without a usable setting it returns RESULT_FIRST_USER, which callers treat as a failed sign-in.
package com.raldeza.dubbler.activity.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldeza.dubbler.prefs.UserPreferences;

public class TwitterLoginActivity extends Activity {
    public static final String TOKEN_PROPERTY = "dubbler.twitter.token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String value = System.getProperty(TOKEN_PROPERTY);
        String[] parts = value == null ? new String[0] : value.split(";;");
        if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
            UserPreferences.getInstance().setTwitterToken(parts[0]);
            UserPreferences.getInstance().setTwitterTokenSecret(parts[1]);
            setResult(RESULT_OK, new Intent());
        } else {
            setResult(RESULT_FIRST_USER);
        }
        finish();
    }
}
