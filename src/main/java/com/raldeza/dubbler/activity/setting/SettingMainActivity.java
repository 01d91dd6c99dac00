/*
 * Settings menu screen. onClick maps the id of each clickable row to opening another settings
 * activity or to showing a confirmation dialog. Dialogs are built by one helper that wires a
 * Runnable to each button, and the result is kept in alertDialog so the next dialog and onDestroy
 * can dismiss it. Confirmed actions run the clear-data, clear-notification, open-market or logout
 * tasks. clearAllUserData wipes stored user state, stops background services and finishes with
 * RESULT_OK.
 */
package com.raldeza.dubbler.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.EditProfileActivity;
import com.raldeza.dubbler.activity.StatisticsActivity;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.activity.facebook.HandlerRequest;
import com.raldeza.dubbler.api.UserProfile;
import com.raldeza.dubbler.database.CacheStore;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.at_list.AtItemManager;
import com.raldeza.dubbler.model.feed_list.FateFeedList;
import com.raldeza.dubbler.model.feed_list.FeedList;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.model.new_msg_count.NewMsgCountReceiver;
import com.raldeza.dubbler.model.notifycenter.NotifyCenterModel;
import com.raldeza.dubbler.model.profile.ProfileModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.ugcpublish.PublishManager;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingMainActivity extends StatisticsActivity implements
		View.OnClickListener {
	/**
	 * Row layouts are looked up in onCreate, and each one is wired to this activity's onClick.
	 */
	private RelativeLayout connectSettingLayout;
	private RelativeLayout editProfileLayout;
	private RelativeLayout pushSettingLayout;
	private RelativeLayout clearDataLayout;
	private RelativeLayout clearNotificationsLayout;
	private RelativeLayout rateAppLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout logoutLayout;

	/**
	 * Holds the dialog last shown from this screen, or null. Each show method replaces it after
	 * dismissing the earlier one.
	 */
	private Dialog alertDialog = null;

	/**
	 * Builds and shows an alert dialog from resource ids for the title, message and buttons. The
	 * positive button runs posCallback through RunOnClickListenerAlt, and the negative button runs
	 * negCallback through RunOnClickListener. The returned dialog is already showing.
	 */
	private Dialog showAlertDialog(int titleRes, int msgRes, int posRes,
			int negRes, Runnable posCallback, Runnable negCallback) {
		return new AlertDialog.Builder(this).setTitle(titleRes)
				.setMessage(msgRes)
				.setPositiveButton(posRes, new RunOnClickListenerAlt(this, posCallback))
				.setNegativeButton(negRes, new RunOnClickListener(this, negCallback))
				.show();
	}

	private void showRateAppDialog() {
		// Any earlier dialog is dismissed first, so only the newest one is tracked.
		dismissAlertDialog();
		alertDialog = showAlertDialog(R.string.title_alert_dialog,
				R.string.message_rate_dubbler, R.string.btn_rate_dubbler_pos,
				R.string.btn_rate_dubbler_neg, new OpenMarketTask(this), new NoopTaskTwo(this));
	}

	/**
	 * Returns true only when packagename exactly equals the name of an installed package; a null
	 * package list yields false. It copies every package name into a list and then checks it with
	 * contains.
	 */
	final boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> list = pm.getInstalledPackages(0);
		List<String> stringlist = new ArrayList<String>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				stringlist.add(list.get(i).packageName);
			}
		}
		if (stringlist.contains(packagename)) {
			return true;
		} else {
			return false;
		}
	}

	private void finishActivity() {
		finish();
	}

	/**
	 * Logout cleanup, in this order: notify-center data and its paging prefs, user prefs, the
	 * ActivityHelper logout, the feeds and profile feeds, a blank profile, the local url, the
	 * new-message count, fate feeds, at-items, the publish queue and the following list. It then
	 * sets the connect-twitter and token-expired flags to true, stops push, notifications and
	 * statistics updates, releases prefs and deletes one cache type.
	 */
	final void clearAllUserData() {
		NotifyCenterModel.getInstance(NotifyCenterModel.class)
				.clearData();
		NotifyCenterModel.getInstance(NotifyCenterModel.class)
				.onDestroy();
		UserPreferences.getInstance().setNotifyLastTime(0);
		UserPreferences.getInstance().setNotifyHasMore(false);
		UserPreferences.getInstance().clearUserData();
		ActivityHelper.getInstance().logout(
				new HandlerRequest(new Handler()), this);
		FeedList feedList = BaseModel.getInstance(FeedList.class);
		feedList.deleteAllFeed();
		feedList.setRefreshTime(-1);

		BaseModel.getInstance(ProfileModel.class)
				.deleteAllFeed();
		// Saves a placeholder profile that keeps only the user id, read from UserPreferences after
		// clearUserData ran; the other fields are empty, zero or null.
		AppUtils.saveUserProfile(new UserProfile(UserPreferences
				.getInstance().getUserId(), "", "", 4, 0, null, 0, 0, 0, null,
				null));
		UserPreferences.getInstance().setUserLocalUrl("");
		NewMsgCountReceiver.setNewMsgCount(getApplicationContext(), 0);
		BaseModel.getInstance(FateFeedList.class)
				.clearAllFateFeed();

		BaseModel.getInstance(AtItemManager.class).clear();
		PublishManager.getInstance(getApplicationContext()).clearAll();
		BaseModel.getInstance(OwnFollowingModel.class).deleteAll();
		UserPreferences.getInstance().setConnectTwitter(true);
		UserPreferences.getInstance().setTwitterTokenExpired(true);

		AppUtils.stopPushService(getApplicationContext());
		NotificationHelper.getInstance(getApplicationContext())
				.cancelAll();
		NotificationHelper.getInstance(getApplicationContext())
				.onDestroy();
		StatisUtils.cancelUpdate(getApplicationContext());
		UserPreferences.getInstance().releaseResources();
		CacheStore.getInstance().deleteCacheType("newtwork_st");
		// The activity that started this screen receives RESULT_OK when it finishes.
		setResult(RESULT_OK);
		finish();
	}

	private void showLogoutDialog() {
		dismissAlertDialog();
		Runnable noop = new NoopTaskThree(this);
		Runnable logout = new LogoutTask(this);
		// The message depends on uploads in progress. With a getUploadingCount() of 2, the
		// uploading warning appears; with 0, the plain logout prompt appears. Yes runs LogoutTask
		// and Cancel runs NoopTaskThree.
		alertDialog = showAlertDialog(R.string.title_alert_dialog, PublishManager
				.getInstance(getApplicationContext()).getUploadingCount() > 0 ? R.string.setting_msg_ugc_uploading
				: R.string.message_logout_alert, R.string.btn_yes, R.string.btn_cancel, logout, noop);
	}

	private void openAboutActivity() {
		startActivity(new Intent(this, AboutActivity.class));
	}

	private void openFeedbackActivity() {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	private void showClearNotificationsDialog() {
		dismissAlertDialog();
		alertDialog = showAlertDialog(R.string.title_alert_dialog,
				R.string.message_clear_notification, R.string.btn_yes, R.string.btn_cancel,
				new ClearNotificationTask(this), new NoopTaskFour(this));
	}

	private void showClearDataDialog() {
		dismissAlertDialog();
		alertDialog = showAlertDialog(R.string.title_alert_dialog,
				R.string.message_clear_data, R.string.btn_yes, R.string.btn_cancel,
				new ClearLocalDataRunnable(this), new NoopTaskOne(this));
	}

	private void openPushSettings() {
		startActivity(new Intent(this, PushSettingsActivity.class));
	}

	private void openConnectSettings() {
		startActivity(new Intent(this, ConnectSettingActivity.class));
	}

	/**
	 * FLAG_ACTIVITY_SINGLE_TOP reuses an EditProfileActivity that is already at the top of the
	 * task instead of stacking a second one.
	 */
	private void openEditProfile() {
		Intent intent = new Intent(this, EditProfileActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * The reference is cleared only when the dialog is showing. A dialog that is already closed
	 * keeps its reference until the next show call replaces it.
	 */
	private void dismissAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked row's id to its action; ids with no case are ignored.
		switch (v.getId()) {
		case R.id.layout_edit_profile:
			openEditProfile();
			break;
		case R.id.layout_connect_setting:
			openConnectSettings();
			break;
		case R.id.layout_push_setting:
			openPushSettings();
			break;
		case R.id.layout_clear_data:
			showClearDataDialog();
			break;
		case R.id.layout_clear_notifications:
			showClearNotificationsDialog();
			break;
		case R.id.layout_rate_dubbler:
			showRateAppDialog();
			break;
		case R.id.layout_feedback:
			openFeedbackActivity();
			break;
		case R.id.layout_about:
			openAboutActivity();
			break;
		case R.id.layout_logout:
			showLogoutDialog();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.topbar_setting);
		actionBar.setIcon(R.drawable.an_db_actionbar_logo);
		connectSettingLayout = (RelativeLayout) findViewById(R.id.layout_connect_setting);
		editProfileLayout = (RelativeLayout) findViewById(R.id.layout_edit_profile);
		pushSettingLayout = (RelativeLayout) findViewById(R.id.layout_push_setting);
		clearDataLayout = (RelativeLayout) findViewById(R.id.layout_clear_data);
		clearNotificationsLayout = (RelativeLayout) findViewById(R.id.layout_clear_notifications);
		rateAppLayout = (RelativeLayout) findViewById(R.id.layout_rate_dubbler);
		feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
		aboutLayout = (RelativeLayout) findViewById(R.id.layout_about);
		logoutLayout = (RelativeLayout) findViewById(R.id.layout_logout);
		// Gives UserPreferences the application context, not the activity, before any row can be
		// clicked.
		UserPreferences.getInstance().attachContext(getApplicationContext());

		// The clear-data and clear-notifications rows are hidden, though their click listeners are
		// still set below.
		clearDataLayout.setVisibility(View.GONE);
		clearNotificationsLayout.setVisibility(View.GONE);
		connectSettingLayout.setOnClickListener(this);
		editProfileLayout.setOnClickListener(this);
		pushSettingLayout.setOnClickListener(this);
		clearDataLayout.setOnClickListener(this);
		clearNotificationsLayout.setOnClickListener(this);
		rateAppLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu arg0) {
		return super.onCreateOptionsMenu(arg0);
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps an open dialog from outliving the activity's window.
		dismissAlertDialog();
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemSelected(int featureId,
			com.actionbarsherlock.view.MenuItem item) {
		// The action bar home button closes this screen, and the event is still passed to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finishActivity();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
