/*
 * Hosts a profile fragment built from the launching intent's extras and reports how long each
 * visible stretch of the screen lasted. Each onStart records a start time, and each onStop sends
 * the elapsed milliseconds as an "onlineTime" event for "profile". When the profile is the
 * signed-in user's own, the event carries "0" instead of the user id.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.comment.ProfileFragment;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;

public class ProfileActivity extends StatisticsActivity {
    
    /**
     * Taken from the "user_id" extra; it is 0 when the extra is missing.
     */
    private long userId;
    private String nickname;
    private String headUrl;
    private boolean isMyself = false;
    
    private String from = null;
    
    /**
     * Set in onStart; onStop subtracts it from stopTime2 to get the time the screen was shown.
     */
    private long startTime2 = 0;
    private long stopTime2 = 0;
    
    //---------------------------------------------------------------------------------
    // private methods
    //---------------------------------------------------------------------------------
    private void showProfileFragment(){
        // Forwards the intent extras to the fragment under the same keys. A recreated screen keeps
        // the fragment it restored.
        FragmentManager fragmentManager = getSupportFragmentManager();
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMyself", isMyself);
        args.putLong("user_id", userId);
        args.putString("nickname", nickname);
        args.putString("head_url", headUrl);
        args.putString("from", from);
        profileFragment.setArguments(args);
        
        if (fragmentManager.findFragmentById(R.id.profile_fragment_container) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.profile_fragment_container, profileFragment);
        transaction.commit();
    }
    
    //---------------------------------------------------------------------------------
    // lifecycle
    //---------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        
        Intent intent = getIntent();
        // The extras are read before showProfileFragment so the fragment arguments carry them.
        userId = intent.getLongExtra("user_id", 0);
        isMyself = intent.getBooleanExtra("isMyself", false);
        // statics
        from = intent.getStringExtra("from");
        
        headUrl = intent.getStringExtra("head_url");
        nickname = intent.getStringExtra("nickname");
        
        showProfileFragment();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Reset on every start, so a screen shown, hidden and shown again reports each stretch
        // separately.
        startTime2 = System.currentTimeMillis();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        stopTime2 = System.currentTimeMillis();
        
        // Elapsed milliseconds as an int; a start at 10,000 and a stop at 25,500 report 15,500.
        int data = (int)(stopTime2 - startTime2);
        
        
        // Viewing one's own profile reports "0" in place of the id, so other users' profiles are
        // told apart by their ids.
        if(userId == UserPreferences.getInstance().getUserId()){
            StatisUtils.formatEventExtras("onlineTime", data, 
                    "profile", "0", "", "", ""); 
        } else {
            StatisUtils.formatEventExtras("onlineTime", data, "profile", String.valueOf(userId),
                    "", "", "");
        }
    }
}
