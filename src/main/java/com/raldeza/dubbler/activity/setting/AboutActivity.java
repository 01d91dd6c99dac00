/*
 * About screen that shows the app version (with the build code when present) and offers an update
 * check plus privacy policy and terms links. onCreate reads the update flag, version code and URIs
 * from UserPreferences once, so later changes to those values are not picked up until the screen
 * is recreated. Clicks on the three views route through onClick. The update check shows an
 * optional or a forced update dialog, depending on upgrade type, or a toast when no newer version
 * is flagged. The action bar home item finishes the activity.
 */
package com.raldeza.dubbler.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.StatisticsActivity;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends StatisticsActivity implements
		View.OnClickListener {
	private Context context;
	private View checkUpdateButton;
	private TextView versionText;
	private ImageView updateHintIcon;
	private String versionName;

	UserPreferences settings;

	private String newVersionCode;
	private boolean hasNewVersion = false;
	Uri updateUri;
	Uri helpUri;
	private TextView termsView;
	private TextView privacyPolicyView;
	private Uri privacyPolicyUri;
	private Uri termsUri;

	/**
	 * onCreate first hides the icon with GONE. This call then switches it to VISIBLE or INVISIBLE,
	 * so after it runs the icon keeps its layout space even when hidden.
	 */
	private void updateHintVisibility() {
		if (hasNewVersion) {
			updateHintIcon.setVisibility(View.VISIBLE);
		} else {
			updateHintIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds the list of all installed package names and checks it for a match. A null package
	 * list yields false.
	 */
	final boolean isPackageInstalled(Context context, String packageName) {
		final PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				packageNames.add(packages.get(i).packageName);
			}
		}

		return packageNames.contains(packageName);

	}

	private void checkForUpdate() {

		if (hasNewVersion) {
			// 0: optional update, 1: forced update
			if (settings.getUpgradeType() == 0) {
				String upgradeLog = UserPreferences.getInstance()
						.getReleaseLog();
				new AlertDialog.Builder(this)
						.setTitle(R.string.title_alert_dialog)
						.setMessage(upgradeLog)
						.setPositiveButton(R.string.btn_update_yes,
								new RateAppClickListener(this))
						.setNegativeButton(R.string.btn_update_cancel,
								new AboutActivityDialogListener(this)).show();

			} else if (settings.getUpgradeType() == 1) {
				String upgradeLog = UserPreferences.getInstance().getReleaseLog();

				Dialog alertDailog = new AlertDialog.Builder(this)
						.setTitle(R.string.title_alert_dialog)
						.setMessage(upgradeLog)
						.setPositiveButton(R.string.btn_ok,
								new RateAppFallbackListener(this)).create();
				// Not cancelable, so the back key cannot dismiss the forced update dialog; the
				// user has to press OK.
				alertDailog.setCancelable(false);

				alertDailog.show();
			}
		} else if (!hasNewVersion) {
			ToastHelper
					.getInstance(context)
					.show(R.string.message_already_the_latest_version,
							Toast.LENGTH_LONG);

		}

	}

	private void openTermsOfService() {
		Intent browsIntent = new Intent(Intent.ACTION_VIEW, termsUri);
		// Counts the activities able to handle the view intent. The link is started only when at
		// least one exists, since starting with none would throw ActivityNotFoundException;
		// otherwise only a log line is written.
		int size = context.getPackageManager().queryIntentActivities(
				browsIntent, 0).size();
		boolean available = (size > 0) ? true : false;

		if (available) {
			startActivity(browsIntent);
			AppLogger.error("AboutActivity  ", "Browser is available!");
		} else {
			AppLogger.error("AboutActivity  ", "There is no browser!");
		}
	}

	private void openPrivacyPolicy() {
		Intent browsIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
		// Same availability check as openTermsOfService, applied to the privacy policy URI.
		int size = context.getPackageManager().queryIntentActivities(
				browsIntent, 0).size();
		boolean available = (size > 0) ? true : false;

		if (available) {
			startActivity(browsIntent);
			AppLogger.error("AboutActivity  ", "Browser is available!");
		} else {
			AppLogger.error("AboutActivity  ", "There is no browser!");
		}
	}

	private void closeActivity() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall through with no action.
		switch (v.getId()) {
		case R.id.setting_about_privacy_policy:
			openPrivacyPolicy();
			break;
		case R.id.setting_about_terms_of_service:
			openTermsOfService();
			break;
		case R.id.btn_about_check_for_update:
			checkForUpdate();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		settings = UserPreferences.getInstance();
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.topbar_about);
		actionBar.setIcon(R.drawable.an_db_actionbar_logo);
		checkUpdateButton = findViewById(R.id.btn_about_check_for_update);
		versionText = (TextView) findViewById(R.id.textview_about_Version);
		updateHintIcon = (ImageView) findViewById(R.id.imageView_about_checkupdate_hint);
		updateHintIcon.setImageResource(R.drawable.android_db_setting_ic_update);
		// Hidden with GONE until updateHintVisibility runs near the end of onCreate.
		updateHintIcon.setVisibility(View.GONE);

		privacyPolicyView = (TextView) findViewById(R.id.setting_about_privacy_policy);
		termsView = (TextView) findViewById(R.id.setting_about_terms_of_service);

		// context must be set before getVersionName here and before any click handler uses it for
		// the package manager or the toast.
		context = this;

		versionName = AppUtils.getVersionName(context);
		// The build code is appended after a space: version "2.1" with build code "45" displays
		// "2.1 45"; an empty or null build code adds nothing.
		if ( !TextUtils.isEmpty(AppUtils.deviceInfo.buildCode) ) {
			versionName += " " + AppUtils.deviceInfo.buildCode;
		}
		versionText.setText(versionName);
		// The update flag and version code are read once here; checkForUpdate reads the upgrade
		// type and release log later, at click time.
		hasNewVersion = settings.isHasNewVersion();
		newVersionCode = settings.getNewVersionCode();

		updateUri = Uri.parse(settings.getNewVersionUrl());
		helpUri = Uri.parse(settings.getUpdateBrowserUri());
		privacyPolicyUri = Uri.parse("http://www.audioapp.example/legal/privacy_policy");
		termsUri = Uri.parse("http://www.audioapp.example/legal/service_terms");
		AppLogger.error("TAG", "newVersioncode:        " + newVersionCode);
		AppLogger.error("TAG",
				"isHasNewVersion:    " + settings.isHasNewVersion());

		// This must run after hasNewVersion is loaded above; otherwise the icon would reflect the
		// field's default of false.
		updateHintVisibility();
		checkUpdateButton.setOnClickListener(this);
		privacyPolicyView.setOnClickListener(this);
		termsView.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The home (up) item finishes this activity, and the item is still passed to the
		// superclass afterwards.
		switch (item.getItemId()) {
		case android.R.id.home:
			closeActivity();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
