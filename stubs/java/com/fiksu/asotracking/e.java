// Stand-in for the Fiksu install-tracking SDK (its service can't be reached): the launch and
// registration reports the app makes are accepted and dropped.
package com.fiksu.asotracking;

import android.app.Application;
import android.content.Context;

public final class e {
    private e() {
    }

    public static void a(Application application) {
    }

    public static void a(Context context, String username) {
    }
}
