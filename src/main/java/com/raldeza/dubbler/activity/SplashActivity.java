/*
 * Start-up screen that wires together preferences, statistics and update prompts. onCreate gives
 * UserPreferences the application context, queues SplashInitTask on CustomThreadPool, sends a
 * "login" event saying which social accounts are linked, and configures FlurryAgent. The remaining
 * methods are called from the tasks, SplashHandler and the dialog listeners. They queue the
 * preload and update-check tasks, show dialogs whose text is the stored release log, record the
 * notify time, and open the store page with browser fallbacks.
 */
package com.raldeza.dubbler.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends StatisticsActivity2 {

	Handler handler;
	int pendingState;

	String versionName;
	String versionCode;
	String sdkVersion;
	String platformName;

	UserPreferences settings;

	Intent browserIntent;
	Intent storeIntent;

	String loginSource = null;
	String loginType = null;
	int launchCount = 1;

	String referrer = null;

	boolean backPressed = false;

	public SplashActivity() {
		super();
		// The handler is created in the constructor, so it exists before onCreate runs.
		this.handler = new SplashHandler(this);
	}

	/**
	 * Gathers the name of every installed package and tests membership. A null package list gives
	 * false.
	 */
	final boolean isPackageInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		final List<String> pName = new ArrayList<String>();

		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				pName.add(pinfo.get(i).packageName);
			}
		}
		return pName.contains(packageName);
	}

	final void logDebug(String message) {
		if (!TextUtils.isEmpty(message)) {
			AppLogger.error("TAG", message);
		}
	}

	private void loadConfig() {
		Runnable inittask = new SplashInitTask(this);
		CustomThreadPool.getInstance().excute(new CancellableTask(inittask));
	}

	/**
	 * Queues SplashPreloadTask. SplashCheckUpdateTask is queued by prepareApp through
	 * runPreparation.
	 */
	final void checkUpdate() {
		Runnable r = new SplashPreloadTask(this);
		CustomThreadPool.getInstance().excute(new CancellableTask(r));
	}

	final void prepareApp() {
		runPreparation();
	}

	private void runPreparation() {
		Runnable runnable = new SplashCheckUpdateTask(this);
		CustomThreadPool.getInstance().excute(new CancellableTask(runnable));
	}

	/**
	 * The "yes" button gets SplashUpdateYesClickListener and the cancel button gets
	 * SplashUpdateCancelClickListener.
	 */
	protected void showUpdateDialog() {
		// The dialog is built on the application context, which has no activity window token. The
		// window type is therefore set to a system alert before show(), and that type requires the
		// overlay permission.
		Context c = getApplicationContext();
		final AlertDialog alertDialog =
				new AlertDialog.Builder(c)
						.setTitle(R.string.alert_dialog_title).setMessage(
								UserPreferences.getInstance().getReleaseLog()).setPositiveButton(R.string.btn_update_yes,
								new SplashUpdateYesClickListener(this)).setNegativeButton(R.string.btn_update_cancel,
								new SplashUpdateCancelClickListener(this))
						.create();
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();
	}

	/**
	 * Saves the current time as the last update-notification time. settings is only assigned once
	 * onCreate has run.
	 */
	protected void saveLaunchTime() {
		settings.setUpdateNotifyLastTime(System.currentTimeMillis());
	}

	/**
	 * Tries three targets in order: the store app's URL handler activity, then its search
	 * activity, then a browser opened on the update URI. If the store package is missing, it goes
	 * straight to the browser. When no browser can handle the intent, only a log line is written.
	 */
	protected void openStorePage() {
		if (isPackageInstalled(this, "com.android.vending")) {
			Uri uri = Uri.parse(settings.getNewVersionUrl());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			try {
				i.setClassName("com.android.vending",
						"com.google.android.finsky.activities.LaunchUrlHandlerActivity");
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					i.setClassName("com.android.vending", "com.android.vending.SearchAssetListActivity");
					startActivity(i);
				} catch (Exception e2) {
					e2.printStackTrace();

					Uri browserUri = Uri.parse(settings.getUpdateBrowserUri());
					AppLogger.error("SplashActivity", "SettingManager   browserUri: " + browserUri);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
					// Querying first avoids the ActivityNotFoundException that startActivity would
					// throw when no activity matches.
					boolean isExistBrowser = getPackageManager().queryIntentActivities(browserIntent, 0).size() > 0;
					if (isExistBrowser) {
						startActivity(browserIntent);
						AppLogger.error("SplashActivity", "Browser is available!");
					} else {
						AppLogger.error("SplashActivity", "There is no browser!");
					}
				}
			}

		} else {
			Uri uri = Uri.parse(settings.getUpdateBrowserUri());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			final boolean isExistBrowser = getPackageManager().queryIntentActivities(i, 0).size() > 0;
			if (isExistBrowser) {
				startActivity(i);
				AppLogger.error("SplashActivity", "Browser is available!");
			} else {
				AppLogger.error("SplashActivity", "There is no browser!");
			}
		}
	}

	protected void showNoticeDialog() {
		Dialog alertDialog =
				new AlertDialog.Builder(getApplicationContext()).setTitle(R.string.title_alert_dialog).setMessage(
						UserPreferences.getInstance().getReleaseLog()).setPositiveButton(R.string.btn_ok,
						new SplashDownloadClickListener(this)).create();
		// The dialog is not cancelable, so the only way to close it is the OK button and its
		// SplashDownloadClickListener.
		alertDialog.setCancelable(false);
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		// The singleton gets its context before settings reads it and before the init task is
		// queued.
		UserPreferences.getInstance().attachContext(getApplicationContext());
		settings = UserPreferences.getInstance();
		loadConfig();

		versionCode = Integer.toString(AppUtils.getVersionCode(this));
		sdkVersion = Integer.toString(Build.VERSION.SDK_INT);

		StatisticsEvent event = new StatisticsEvent();
		event.identifier = "login";
		event.sample = 1;
		String eventValue = "none";
		final long userId = settings.getUserId();
		// Only a positive user id is classified. Both accounts linked gives "both", only Facebook
		// gives "fb", only Twitter gives "tw", and neither stays "none", as does a user id of 0.
		if (userId > 0) {
			final boolean fb = settings.isConnectFacebook();
			final boolean tw = settings.isConnectTwitter();
			if (fb && tw) {
				eventValue = "both";
			} else if (fb && !tw) {
				eventValue = "fb";
			} else if (!fb && tw) {
				eventValue = "tw";
			}
		}
		event.extra1 = eventValue;
		StatisUtils.formatEvent(event);

		FlurryAgent.setVersionName(AppUtils.getVersionName(getApplicationContext()));
		FlurryAgent.setReportLocation(true);
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only records the press. Returning the superclass result leaves the key to default
			// handling, which normally finishes the activity.
			backPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
