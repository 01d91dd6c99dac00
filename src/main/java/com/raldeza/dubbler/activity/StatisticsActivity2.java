/*
 * Base activity that reports analytics. It logs a Flurry page view on create and opens a Flurry
 * session carrying the user's id and gender on start. On stop it reports the time since onStart
 * under a page name picked from the caller's source file, then ends the session.
 */
package com.raldeza.dubbler.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.ToastHelper;

public class StatisticsActivity2 extends FragmentActivity {
	private long startTime = 0;

	private long endTime = 0;

	protected void showToast(String msg) {
		Context context = this.getApplicationContext();
		ToastHelper.getInstance(context).showToast(msg, Toast.LENGTH_SHORT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlurryAgent.onPageView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		long uid = UserPreferences.getInstance().getUserId();
		if (uid > 0) {
			FlurryAgent.setUserId(String.valueOf(uid));
			// Only a positive stored user id is sent. Gender 1 is sent as 1 and gender 2 as 0; any
			// other value sets no gender.
			int gender = UserPreferences.getInstance().getUserGender();
			if (gender == 1) {
				FlurryAgent.setGender((byte) 1);
			} else if (gender == 2) {
				FlurryAgent.setGender((byte) 0);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		endTime = System.currentTimeMillis();
		// Milliseconds elapsed between onStart and onStop, narrowed to an int.
		int onlineTime = (int) (endTime - startTime);

		// file name of the calling frame decides which page the time is reported for
		StackTraceElement[] elements = new Throwable().fillInStackTrace().getStackTrace();
		// Frame 1 is the method that called this onStop. Only an override in
		// FeedDetailActivity.java or MainActivity.java reports a time, and MainActivity reports it
		// twice, once for feed and once for profile.
		String className = elements[1].getFileName();
		if (!TextUtils.isEmpty(className)) {
			if (className.equals("FeedDetailActivity.java")) {
				StatisUtils.formatEventExtras("onlineTime", onlineTime, "detail", "","", "", "");
			}else if (className.equals("MainActivity.java")) {
				StatisUtils.formatEventExtras("onlineTime", onlineTime, "feed", "","", "", "");
				StatisUtils.formatEventExtras("onlineTime", onlineTime, "profile", "0","", "", "");
			}
		}

		FlurryAgent.onEndSession(this);
	}

}
