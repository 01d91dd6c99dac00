// Stand-in for the Flurry analytics SDK (its service can't be reached): the calls the app makes
// are accepted, and events are only written to the log while logging is enabled.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = false;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onPageView() {
    }

    public static void logEvent(String eventId) {
        if (logEnabled) {
            Log.d(TAG, eventId);
        }
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEnabled) {
            Log.d(TAG, eventId + " " + parameters);
        }
    }

    public static void setUserId(String userId) {
    }

    public static void setGender(byte gender) {
    }

    public static void setVersionName(String versionName) {
    }

    public static void setReportLocation(boolean reportLocation) {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setUseHttps(boolean useHttps) {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
    }
}
