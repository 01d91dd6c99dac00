/*
 * Lets the user edit the push notification flags held in the shared UserPreferences instance: two
 * on/off toggles, plus three three-way choices (off, followings, everyone) for likes, comments and
 * @ mentions. Each click handler changes flags and then redraws that group's check icons, and the
 * redraw step also repairs inconsistent flag combinations. On the first onStart after onCreate,
 * the handler is registered with PushSettingManager and the local flag word is handed to it. On
 * back or home a statistics event is recorded, and then the activity either finishes or, when the
 * manager's flags differ from the local ones, shows a dialog and pushes flags to the server.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.StatisticsActivity;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.TipsDialog;

public class NotifyTypesActivity extends StatisticsActivity implements View.OnClickListener {
	/**
	 * Log tag used for every message written by logMessage.
	 */
	private final String tag = "NotifyTypes";
	static int syncSuccessId = R.id.sync_from_server_success;
	static int syncFailId = R.id.sync_from_server_fail;
	
	private Context context = this;
	UserPreferences settings;
	PushSettingManager syncManager = null;
	private ToastHelper session;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
    TipsDialog loadingDialog;
    
	/**
	 * True only between onCreate and the first onPause or onStop, so onStart calls loadSettings
	 * once per creation and a later restart from the background skips it.
	 */
	private boolean visible = false;
	/**
	 * Added to the PushSettingManager in onStart and removed in onStop, so it is registered only
	 * while the activity is started.
	 */
	private Handler syncCallback = new NotifyTypesHandler(this);
	
	private RelativeLayout newFollowersLayout, newEntrantsLayout, 
	likeOffLayout, likeFollowingLayout, likeEveryoneLayout,
	commentOffLayout, commentFollowingLayout, commentEveryoneLayout,
	atOffLayout, atFollowingLayout, atEveryoneLayout;
	
	private ImageView newFollowersIcon, newEntrantsIcon, 
	likeOffIcon, likeFollowingIcon, likeEveryoneIcon,
	commentOffIcon, commentFollowingIcon, commentEveryoneIcon,
	atOffIcon, atFollowingIcon, atEveryoneIcon;
	
	/**
	 * Writes at error level through AppLogger; null or empty messages are dropped by the TextUtils
	 * check.
	 */
	private void logMessage(String message) {
		if (!TextUtils.isEmpty(message))
			AppLogger.error(tag, message);
	}
	
	/**
	 * Shows the loading dialog and then passes the local flag word to the shared
	 * PushSettingManager. The dialog is kept in loadingDialog so onStop can dismiss it, and onStop
	 * relies on this or saveSettings having run at least once.
	 */
	private void loadSettings() {
        String dialog_message = getResources().getString(R.string.setting_notification_types_tips_dialog_loading);
    	loadingDialog = TipsDialog.getInstance();
    	loadingDialog.show(this, dialog_message);
    	PushSettingManager.getInstance(this).updateFlags(settings.getSettings());
	}

	/**
	 * Redraws every group from settings. It must run after onCreate has looked up the icon views,
	 * and it may write corrected flags back into settings through the per-group fallbacks.
	 */
	final void refreshAllViews() {
		updateNewFollowersIcon();
		updateNewEntrantsIcon();
		updateLikeIcons();
		updateCommentIcons();
		updateAtIcons();
	}
	
	private void updateNewEntrantsIcon() {
		if (!settings.isPushNotifyNewEntrants())
			newEntrantsIcon.setVisibility(View.GONE);
		else
			newEntrantsIcon.setVisibility(View.VISIBLE);
	}
	
	private void updateAtIcons() {
		// An icon is shown only when exactly one of the three @ flags is set. Any other
		// combination, including all three false, reaches the else branch. Example: off=true,
		// following=true, everyone=false matches none of the three tests, so the flags are
		// rewritten to everyone-only and only the everyone icon is shown.
		if (settings.isPushAtNotifyOff() && !settings.isPushAtNotifyFollowings() && !settings.isPushAtNotifyEveryone()) {
			atOffIcon.setVisibility(View.VISIBLE);
			atFollowingIcon.setVisibility(View.GONE);
			atEveryoneIcon.setVisibility(View.GONE);
		} else if(!settings.isPushAtNotifyOff() && settings.isPushAtNotifyFollowings() && !settings.isPushAtNotifyEveryone()){
			atOffIcon.setVisibility(View.GONE);
			atFollowingIcon.setVisibility(View.VISIBLE);
			atEveryoneIcon.setVisibility(View.GONE);
		} else if(!settings.isPushAtNotifyOff() && !settings.isPushAtNotifyFollowings() && settings.isPushAtNotifyEveryone()){
			atOffIcon.setVisibility(View.GONE);
			atFollowingIcon.setVisibility(View.GONE);
			atEveryoneIcon.setVisibility(View.VISIBLE);
		} else {
			// Inconsistent flags: fall back to "everyone"
			logMessage("----------------->@ types ERROR");
			logMessage("@ Off :" + settings.isPushAtNotifyOff());
			logMessage("@ Following :" + settings.isPushAtNotifyFollowings());
			logMessage("@ Everyone: :" + settings.isPushAtNotifyEveryone());
			// The repaired flags are written back into settings, not just shown, so later reads
			// see everyone selected.
			settings.setPushAtNotifyOff(false);
			settings.setPushAtNotifyFollowings(false);
			settings.setPushAtNotifyEveryone(true);
			atOffIcon.setVisibility(View.GONE);
			atFollowingIcon.setVisibility(View.GONE);
			atEveryoneIcon.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateCommentIcons() {
		if (settings.isPushCommentNotifyOff() && !settings.isPushCommentNotifyFollowings() && !settings.isPushCommentNotifyEveryone()) {
			commentOffIcon.setVisibility(View.VISIBLE);
			commentFollowingIcon.setVisibility(View.GONE);
			commentEveryoneIcon.setVisibility(View.GONE);
		} else if(!settings.isPushCommentNotifyOff() && settings.isPushCommentNotifyFollowings() && !settings.isPushCommentNotifyEveryone()){
			commentOffIcon.setVisibility(View.GONE);
			commentFollowingIcon.setVisibility(View.VISIBLE);
			commentEveryoneIcon.setVisibility(View.GONE);
		} else if(!settings.isPushCommentNotifyOff() && !settings.isPushCommentNotifyFollowings() && settings.isPushCommentNotifyEveryone()){
			commentOffIcon.setVisibility(View.GONE);
			commentFollowingIcon.setVisibility(View.GONE);
			commentEveryoneIcon.setVisibility(View.VISIBLE);
		} else if(!settings.isPushCommentNotifyOff() && !settings.isPushCommentNotifyFollowings() && !settings.isPushCommentNotifyEveryone()){
			commentOffIcon.setVisibility(View.GONE);
			commentFollowingIcon.setVisibility(View.GONE);
			commentEveryoneIcon.setVisibility(View.GONE);
		} else {
			// Inconsistent flags: fall back to "everyone"
			logMessage("----------------->Comment  types ERROR");
			logMessage("Comment Off" + settings.isPushCommentNotifyOff());
			logMessage("Comment Following :" + settings.isPushCommentNotifyFollowings());
			logMessage("Comment Everyone: :" + settings.isPushCommentNotifyEveryone());
			settings.setPushCommentNotifyOff(false);
			settings.setPushCommentNotifyFollowings(false);
			settings.setPushCommentNotifyEveryone(true);
			commentOffIcon.setVisibility(View.GONE);
			commentFollowingIcon.setVisibility(View.GONE);
			commentEveryoneIcon.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateLikeIcons() {
		// Same scheme as the comment group, with isStoredFlag read as the middle option: when it
		// alone is set the followings icon shows, and selectLikeFollowing is what sets it.
		if (settings.isPushLikeNotifyOff() && !settings.isStoredFlag() && !settings.isPushLikeNotifyEveryone()) {
			likeOffIcon.setVisibility(View.VISIBLE);
			likeFollowingIcon.setVisibility(View.GONE);
			likeEveryoneIcon.setVisibility(View.GONE);
		} else if(!settings.isPushLikeNotifyOff() && settings.isStoredFlag() && !settings.isPushLikeNotifyEveryone()){
			likeOffIcon.setVisibility(View.GONE);
			likeFollowingIcon.setVisibility(View.VISIBLE);
			likeEveryoneIcon.setVisibility(View.GONE);
		} else if(!settings.isPushLikeNotifyOff() && !settings.isStoredFlag() && settings.isPushLikeNotifyEveryone()){
			likeOffIcon.setVisibility(View.GONE);
			likeFollowingIcon.setVisibility(View.GONE);
			likeEveryoneIcon.setVisibility(View.VISIBLE);
		} else if(!settings.isPushLikeNotifyOff() && !settings.isStoredFlag() && !settings.isPushLikeNotifyEveryone()){
			likeOffIcon.setVisibility(View.GONE);
			likeFollowingIcon.setVisibility(View.GONE);
			likeEveryoneIcon.setVisibility(View.GONE);
		} else {
			// Inconsistent flags: fall back to "everyone"
			logMessage("----------------->Like  Types ERROR");
			logMessage("Like Off" + settings.isPushLikeNotifyOff());
			logMessage("Like Following :" + settings.isStoredFlag());
			logMessage("Like Everyone: :" + settings.isPushLikeNotifyEveryone());
			settings.setPushLikeNotifyOff(false);
			settings.setStoredFlag(false);
			settings.setPushLikeNotifyEveryone(true);
			likeOffIcon.setVisibility(View.GONE);
			likeFollowingIcon.setVisibility(View.GONE);
			likeEveryoneIcon.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateNewFollowersIcon() {
		if (!settings.isPushNotifyNewFollowers())
			newFollowersIcon.setVisibility(View.GONE);
		else
			newFollowersIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Flips the flag and redraws only its own icon; no other group is touched.
	 */
	private void toggleNewEntrants() {
		settings.setPushNotifyNewEntrants(!settings.isPushNotifyNewEntrants());
		updateNewEntrantsIcon();
	}

	/**
	 * Radio-style selection: if the option is already set nothing changes, so tapping a selected
	 * row never clears it; otherwise it is set and the group's other two flags are cleared before
	 * the redraw.
	 */
	private void selectAtEveryone() {
		if (!settings.isPushAtNotifyEveryone()) {
			settings.setPushAtNotifyEveryone(true);
			settings.setPushAtNotifyOff(false);
			settings.setPushAtNotifyFollowings(false);
		}
		updateAtIcons();
	}

	private void selectAtFollowing() {
		if (!settings.isPushAtNotifyFollowings()) {
			settings.setPushAtNotifyFollowings(true);
			settings.setPushAtNotifyOff(false);
			settings.setPushAtNotifyEveryone(false);
		}
		updateAtIcons();
	}
	
	private void selectAtOff() {
		if (!settings.isPushAtNotifyOff()) {
			settings.setPushAtNotifyOff(true);
			settings.setPushAtNotifyFollowings(false);
			settings.setPushAtNotifyEveryone(false);
		}
		updateAtIcons();
	}

	/**
	 * Same radio-style rule as the @ group; selecting also moves the comment group out of its
	 * all-false state.
	 */
	private void selectCommentEveryone() {
		if (!settings.isPushCommentNotifyEveryone()) {
			settings.setPushCommentNotifyEveryone(true);
			settings.setPushCommentNotifyOff(false);
			settings.setPushCommentNotifyFollowings(false);
		}
		updateCommentIcons();
	}

	private void selectCommentFollowing() {
		if (!settings.isPushCommentNotifyFollowings()) {
			settings.setPushCommentNotifyFollowings(true);
			settings.setPushCommentNotifyOff(false);
			settings.setPushCommentNotifyEveryone(false);
		}
		updateCommentIcons();
	}
	
	private void selectCommentOff() {
		if (!settings.isPushCommentNotifyOff()) {
			settings.setPushCommentNotifyOff(true);
			settings.setPushCommentNotifyFollowings(false);
			settings.setPushCommentNotifyEveryone(false);
		}
		updateCommentIcons();
	}

	
	private void selectLikeEveryone() {
		if (!settings.isPushLikeNotifyEveryone()) {
			settings.setPushLikeNotifyEveryone(true);
			settings.setPushLikeNotifyOff(false);
			settings.setStoredFlag(false);
		}
		updateLikeIcons();
	}

	/**
	 * Sets isStoredFlag, the flag the like group reads as its followings choice, and clears the
	 * other two like flags.
	 */
	private void selectLikeFollowing() {
		if (!settings.isStoredFlag()) {
			settings.setStoredFlag(true);
			settings.setPushLikeNotifyOff(false);
			settings.setPushLikeNotifyEveryone(false);
		}
		updateLikeIcons();
	}

	private void selectLikeOff() {
		if (!settings.isPushLikeNotifyOff()) {
			settings.setPushLikeNotifyOff(true);
			settings.setStoredFlag(false);
			settings.setPushLikeNotifyEveryone(false);
		}
		updateLikeIcons();
	}

	private void toggleNewFollowers() {
		settings.setPushNotifyNewFollowers(!settings.isPushNotifyNewFollowers());
		updateNewFollowersIcon();
	}

	
	/**
	 * Builds one statistics event from the current flags before deciding whether to sync. Within
	 * each three-way group the checks run everyone, then followings, then off, so if several flags
	 * were set the last match would win; a group with all flags false leaves its extra field
	 * unassigned here. The @ group records following where the others record follow.
	 */
	private void saveAndExit() {
		StatisticsEvent ev = new StatisticsEvent();
		ev.identifier = "setting.push";
		ev.category = "sys.sync";
		if (settings.isPushNotifyNewFollowers()) ev.extra1 = "on";
		else ev.extra1 = "off"; 
		if (settings.isPushNotifyNewEntrants()) ev.extra2 = "on";
		else ev.extra2 = "off";
		if(settings.isPushLikeNotifyEveryone()) ev.extra3 = "everyone";
		if(settings.isStoredFlag()) ev.extra3 = "follow";
		if(settings.isPushLikeNotifyOff()) ev.extra3 = "off";
		if(settings.isPushCommentNotifyEveryone()) ev.extra4 = "everyone";
		if(settings.isPushCommentNotifyFollowings()) ev.extra4 = "follow";
		if(settings.isPushCommentNotifyOff()) ev.extra4 = "off";
		if(settings.isPushAtNotifyEveryone()) ev.extra5 = "everyone";
		if(settings.isPushAtNotifyFollowings()) ev.extra5 = "following";
		if(settings.isPushAtNotifyOff()) ev.extra5 = "off";
		ev.sample = 1;
		StatisUtils.formatEvent(ev);
		logMessage("ModifiedSettings-------->" + Integer.toString(syncManager.getFlags()));
		// Only sync with the server when the flags were changed
		if (syncManager.getFlags() != settings.getSettings())
			saveSettings();
		else {
			// Reached only when the manager's flag word equals the local one; the other branch
			// calls saveSettings, and that path does not call finish itself.
			finish();
		}
	}

	/**
	 * Replaces loadingDialog with the updating dialog and sends the manager's current flag word,
	 * not settings.getSettings(), to the server.
	 */
	private void saveSettings() {
        String dialog_message = getResources().getString(R.string.setting_notification_types_tips_dialog_updating);
    	loadingDialog = TipsDialog.getInstance();
    	loadingDialog.show(this, dialog_message);
		syncManager.pushFlagsToServer(syncManager.getFlags());
	}

	/**
	 * Applies the returned flag word to the manager, then redraws every group from settings; the
	 * redraw may also normalize inconsistent flags.
	 */
	protected void onSyncResult(int ret) {
		syncManager.applyFlags(ret);
		refreshAllViews();
	}
	
	@Override
	public void onClick(View view) {
		// Each row id maps to one toggle or select call; ids not listed are ignored.
		switch (view.getId()) {
		case R.id.layout_new_followers:
			toggleNewFollowers();
			break;
		case R.id.layout_new_entrants:
			toggleNewEntrants();
			break;
		case R.id.layout_like_off:
			selectLikeOff();
			break;
		case R.id.layout_like_from_followings:
			selectLikeFollowing();
			break;
		case R.id.layout_like_from_everyone:
			selectLikeEveryone();
			break;
		case R.id.layout_comment_off:
			selectCommentOff();
			break;
		case R.id.layout_comment_from_followings:
			selectCommentFollowing();
			break;
		case R.id.layout_comment_from_everyone:
			selectCommentEveryone();
			break;
		case R.id.layout_at_off:
			selectAtOff();
			break;
		case R.id.layout_at_from_followings:
			selectAtFollowing();
			break;
		case R.id.layout_at_from_everyone:
			selectAtEveryone();
			break;
		default: break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notify_types);
	    ActionBar bar = getSupportActionBar();
	    bar.show();
	    bar.setDisplayHomeAsUpEnabled(true);
	    bar.setTitle(R.string.topbar_notify_types);
	    bar.setIcon(R.drawable.an_db_actionbar_logo);
	    // Set here so that the onStart following this creation loads settings once.
	    visible = true;
	    settings = UserPreferences.getInstance();
		context = this; 
		session = ToastHelper.getInstance(context);
		syncManager = PushSettingManager.getInstance(this);
		
		TextView newFollowers = (TextView)findViewById(R.id.textView_at_notification);
		// The label with id textView_at_notification gets its text from code, not from the layout.
		newFollowers.setText("@ Notifications");

		// Views are looked up before refreshAllViews because each update method dereferences its
		// icon fields; click listeners are attached only after the first redraw.
		newFollowersLayout = (RelativeLayout)findViewById(R.id.layout_new_followers);
		newEntrantsLayout = (RelativeLayout)findViewById(R.id.layout_new_entrants);
		
		likeOffLayout = (RelativeLayout)findViewById(R.id.layout_like_off);
		likeFollowingLayout = (RelativeLayout)findViewById(R.id.layout_like_from_followings);
		likeEveryoneLayout = (RelativeLayout)findViewById(R.id.layout_like_from_everyone);
		
		commentOffLayout = (RelativeLayout)findViewById(R.id.layout_comment_off);
		commentFollowingLayout = (RelativeLayout)findViewById(R.id.layout_comment_from_followings);
		commentEveryoneLayout = (RelativeLayout)findViewById(R.id.layout_comment_from_everyone);
		
		atOffLayout = (RelativeLayout)findViewById(R.id.layout_at_off);
		atFollowingLayout = (RelativeLayout)findViewById(R.id.layout_at_from_followings);
		atEveryoneLayout = (RelativeLayout)findViewById(R.id.layout_at_from_everyone);

		newFollowersIcon = (ImageView)findViewById(R.id.imageView_new_followers);
		newEntrantsIcon = (ImageView)findViewById(R.id.imageView_new_entrants);
		
		likeOffIcon = (ImageView)findViewById(R.id.imageView_like_off);
		likeFollowingIcon = (ImageView)findViewById(R.id.imageView_like_from_followings);
		likeEveryoneIcon = (ImageView)findViewById(R.id.imageView_like_from_everyone);
		
		commentOffIcon = (ImageView)findViewById(R.id.imageView_comment_off);
		commentFollowingIcon = (ImageView)findViewById(R.id.imageView_comment_from_followings);
		commentEveryoneIcon = (ImageView)findViewById(R.id.imageView_comment_from_everyone);
		
		atOffIcon = (ImageView)findViewById(R.id.imageView_at_off);
		atFollowingIcon = (ImageView)findViewById(R.id.imageView_at_from_followings);
		atEveryoneIcon = (ImageView)findViewById(R.id.imageView_at_from_everyone);
		refreshAllViews();
		
		logMessage("localSettings-------->" + Integer.toString(settings.getSettings()));
		newFollowersLayout.setOnClickListener(this);
		newEntrantsLayout.setOnClickListener(this);
		likeOffLayout.setOnClickListener(this);
		likeFollowingLayout.setOnClickListener(this);
		likeEveryoneLayout.setOnClickListener(this);
		commentOffLayout.setOnClickListener(this);
		commentFollowingLayout.setOnClickListener(this);
		commentEveryoneLayout.setOnClickListener(this);
		atOffLayout.setOnClickListener(this);
		atFollowingLayout.setOnClickListener(this);
		atEveryoneLayout.setOnClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean ret = false;
		switch (keyCode) { 
		// Back is consumed by returning true, so the default handling does not finish the
		// activity; saveAndExit decides whether to finish now or sync first.
		case KeyEvent.KEYCODE_BACK:
			saveAndExit();
			ret = true;
			break;
		default: ret = super.onKeyDown(keyCode, event);
			break; 
		}
		return ret;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Home takes the same save path as back, and the event is still passed on to the
	            // superclass afterwards.
	            saveAndExit();
	            break;
	    }
	    return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected void onPause() {
		// Clearing visible here means a later onStart after returning from the background does not
		// reload settings.
		visible = false;
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		syncManager.addHandler(syncCallback);
	    if (visible) loadSettings();
	}
	
	@Override
	protected void onStop() {
		// Dismisses whichever dialog loadSettings or saveSettings showed last, then unregisters
		// the handler.
		loadingDialog.dismiss();
		syncManager.removeHandler(syncCallback);
		visible = false;
		super.onStop();
	}
}
