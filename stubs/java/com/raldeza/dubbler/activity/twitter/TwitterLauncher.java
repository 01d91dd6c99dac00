// Stand-in for the Twitter sign-in helper: opens the TwitterLoginActivity stand-in, whose result
// comes back to the activity with request code 444.
package com.raldeza.dubbler.activity.twitter;

import android.app.Activity;
import android.content.Intent;

public class TwitterLauncher {
    public static final int REQUEST_LOGIN = 444;

    private final Activity activity;

    public TwitterLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launchLogin() {
        activity.startActivityForResult(new Intent(activity, TwitterLoginActivity.class), REQUEST_LOGIN);
    }
}
