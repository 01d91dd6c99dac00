/*
 * Shows the push settings screen: three switches bound to the sound, vibration and quiet-time
 * flags in UserPreferences, plus a row that opens NotifyTypesActivity. A switch change writes its
 * one flag and then re-reads all three flags into the switches, so what the switches show comes
 * from the stored values rather than from the tap itself. The action bar's home item finishes the
 * screen.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.StatisticsActivity;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.view.OnSwitchChangeListener;
import com.raldeza.dubbler.view.SlipButton1;

public class PushSettingsActivity extends StatisticsActivity implements View.OnClickListener,OnSwitchChangeListener {
	private RelativeLayout notifyTypesLayout;
	private SlipButton1 soundSwitch, vibrationSwitch, quietTimeSwitch;

	/**
	 * Reads each switch state from UserPreferences; it runs on creation and after every switch
	 * change.
	 */
	private void refreshSwitches() {
		soundSwitch.setStatus(UserPreferences.getInstance().isPushNotifySound());
		vibrationSwitch.setStatus(UserPreferences.getInstance().isPushNotifyVibration());
		quietTimeSwitch.setStatus(UserPreferences.getInstance().isPushNotifyQuietTime());
	}
	private void setQuietTime(boolean flag) {
		UserPreferences.getInstance().setPushNotifyQuietTime(flag);
		refreshSwitches();
	}
	
	private void openNotifyTypes() {
        Intent intent = new Intent(this,NotifyTypesActivity.class); 
        startActivity(intent);
    }
	
	private void setVibration(boolean flag) {
		UserPreferences.getInstance().setPushNotifyVibration(flag);
		refreshSwitches();
	}

	
	private void closeActivity() {
		this.finish();
	}

	private void setSound(boolean flag) {
		UserPreferences.getInstance().setPushNotifySound(flag);
		refreshSwitches();
	}
	
	@Override
	public void onCheckedChanged(View view, boolean checked) {
		switch (view.getId()) {
			case R.id.slipBtn_sound:
				setSound(checked);
				break;
			case R.id.slipBtn_vibration:
				setVibration(checked);
				break;
			case R.id.slipBtn_quiet_time:
				setQuietTime(checked);
				break;
			default: break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_notify_types:
				openNotifyTypes();
				break;
			default: break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_push);
	    ActionBar bar = getSupportActionBar();
	    bar.show();
	    bar.setDisplayHomeAsUpEnabled(true);
	    bar.setTitle(R.string.topbar_push_setting);
	    bar.setIcon(R.drawable.an_db_actionbar_logo);
	
		notifyTypesLayout = (RelativeLayout)findViewById(R.id.layout_notify_types);
		soundSwitch = (SlipButton1)findViewById(R.id.slipBtn_sound);
		vibrationSwitch = (SlipButton1)findViewById(R.id.slipBtn_vibration);
		quietTimeSwitch = (SlipButton1)findViewById(R.id.slipBtn_quiet_time);
		// Switch states are loaded before listeners are attached, so the initial setStatus calls
		// happen with no change listener set.
		refreshSwitches();
		notifyTypesLayout.setOnClickListener(this);
		soundSwitch.setOnChangeListener(this);
		vibrationSwitch.setOnChangeListener(this);
		quietTimeSwitch.setOnChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    // Home finishes the activity, and the event is then still passed to the superclass.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            closeActivity();
	            break;
	    }
	    return super.onMenuItemSelected(featureId, item);
	}

}
