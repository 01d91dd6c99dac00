/*
 * Base activity that reports usage to Flurry: a page view on create, a session from onStart to
 * onStop, and the visible time between them in milliseconds.
 */
package com.raldeza.dubbler.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.flurry.android.FlurryAgent;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;

public class StatisticsActivity extends SherlockFragmentActivity
{
    private long startTime = 0;
    private long stopTime = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlurryAgent.onPageView();
    }

    @Override
    protected void onStart()
    {
	super.onStart();
	
	startTime = System.currentTimeMillis();
	
	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	long userId = UserPreferences.getInstance().getUserId();
	// User details are set only for a positive stored user id. Gender 1 maps to byte 1, gender 2
	// to byte 0, and any other value sets no gender.
	if (userId > 0) {
		FlurryAgent.setUserId(String.valueOf(userId));
		
		int gender = UserPreferences.getInstance().getUserGender();
		if (gender == 1) {
			FlurryAgent.setGender((byte) 1);
		} else if (gender == 2) {
			FlurryAgent.setGender((byte) 0);
		}
	}
    }

    @Override
    protected void onStop()
    {
	super.onStop();
	
	stopTime = System.currentTimeMillis();
	int onlineTime =  (int) (stopTime - startTime);
	
	// Frame 1 is whatever called onStop, so the file name is a subclass's only when that subclass
	// overrides onStop and calls super.onStop(). Otherwise no online time is logged.
	String fileName = new Throwable().fillInStackTrace().getStackTrace()[1].getFileName();
	if (!TextUtils.isEmpty(fileName)) {
    	if (fileName.equals("FeedDetailActivity.java")) {
    		StatisUtils.formatEventExtras("onlineTime", onlineTime, "detail", "", "", "", "");
    	}
    	else if (fileName.equals("MainActivity.java")) {
    		StatisUtils.formatEventExtras("onlineTime", onlineTime, "feed", "", "", "", "");
    		StatisUtils.formatEventExtras("onlineTime", onlineTime, "profile", "0", "", "", "");
    	}
	}
	
	FlurryAgent.onEndSession(this);
    }
}
