/*
 * Login chooser whose Facebook, Twitter and cancel buttons are wired to listeners in bindButtons.
 * Each login method first checks network availability and shows an error toast when offline.
 * Facebook results arrive in onActivityResult under code 333 and go to the SDK, while code 444
 * results become handler messages. After the server responds, jumpToNextActivity chooses the next
 * screen from the user status and always finishes this one.
 */
package com.raldeza.dubbler.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.activity.facebook.HandlerWrapper;
import com.raldeza.dubbler.activity.twitter.TwitterLauncher;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.NetworkUtils;
import com.raldeza.dubbler.utils.TipsDialog;
import com.raldeza.dubbler.utils.ToastHelper;

public class TryItLoginActivty extends StatisticsActivity2 {
	
	private View facebookButton;
	private View twitterButton;
	private View cancelButton;
	
	TipsDialog tipsDialog;
	ToastHelper toastHelper;
	
	UserPreferences settingManager;
	Handler handler = new TryItLoginHandler(this);
	ActivityHelper loginManager;
	
	private TwitterLauncher twitterLoginHelper;

	/**
	 * Shows the progress dialog, hides this activity's own view and clears the dim behind it. It
	 * then runs LoginRunnable with the given index off the UI thread.
	 */
	void showLoginProgress(int index) {
		tipsDialog.show(this, getResources().getString(R.string.login_progress_dialog_text));
		getWindow().getDecorView().setVisibility(View.GONE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		final LoginRunnable r = new LoginRunnable(this, index);
		CustomThreadPool.getInstance().excute(new CancellableTask(r));
	}

	final void handleLoginInBackground(Context context, UserLoginResponse dubblerResponse) {
		final Runnable detail = new CheckNetworkRunnable(this, context, dubblerResponse);
		CustomThreadPool.getInstance().excute(new CancellableTask(detail));
	}

	void initManagers() {
		loginManager = ActivityHelper.getInstance();
		tipsDialog = TipsDialog.getInstance();
		toastHelper = ToastHelper.getInstance(getApplicationContext());
		settingManager = UserPreferences.getInstance();
		twitterLoginHelper = new TwitterLauncher(this);
	}
	
	/**
	 * Status -100 shows an error toast, wipes user data and opens LoginActivity. Status -1 opens
	 * SetNicknameActivity with the extras it reads back in onCreate. Statuses 1 and 2 open
	 * MainActivity with activities above it cleared. Any other status starts nothing but still
	 * finishes.
	 */
	void jumpToNextActivity(UserLoginResponse dubblerResponse) {
		Intent intent = null;
		AppLogger.error("TryItLoginActivty", "jumpToNextActivty");
		switch (dubblerResponse.userStatus.status) {
		case -100:
			toastHelper.showToast(AppUtils.Messages.getErrorMessage("error_tips", "user.login", -100), 0);
			settingManager.clearUserData();
			intent = new Intent(this, LoginActivity.class);
			break;

		case -1:
			intent = new Intent(this, SetNicknameActivity.class);
			String snsType = null;
			// Facebook takes precedence when both accounts are bound. Only Twitter bound gives
			// "tw", and neither leaves snsType null.
			if (dubblerResponse.userStatus.snsBindingType.facebook) {
				snsType = "fb";
			} else if (dubblerResponse.userStatus.snsBindingType.twitter) {
				snsType = "tw";
			}
			intent.putExtra("extra_from", "try");
			intent.putExtra("extra_sns_type", snsType);
			break;

		case 1:
		case 2:
			intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}

	void bindButtons() {
		facebookButton = findViewById(R.id.login_fb);
		twitterButton = findViewById(R.id.login_tw);
		cancelButton = findViewById(R.id.login_cancel);
		
		facebookButton.setOnClickListener(new TryItLoginButtonListener(this));
		twitterButton.setOnClickListener(new TryItOtherLoginListener(this));
		cancelButton.setOnClickListener(new TryItCloseListener(this));
	}
	
	void loginWithFacebook() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			loginManager.login(new HandlerWrapper(handler, this), this);
		} else {
			toastHelper.showToast(AppUtils.Messages.getMessage("error_tips"), 0);
		}
	}
	
	void loginWithTwitter() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			twitterLoginHelper.launchLogin();
		} else {
			toastHelper.showToast(AppUtils.Messages.getMessage("error_tips"), 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.error("TryItLoginActivty", "OnResult----");
		if (444 == requestCode) {
			// OK with data posts 12, and a cancel posts nothing. Any other result, including OK
			// with null data, posts 13.
			if (data != null && resultCode == Activity.RESULT_OK) {
				handler.sendEmptyMessage(12);
			} else if (resultCode != Activity.RESULT_CANCELED) {
				handler.sendEmptyMessage(13);
			}
		} else if (requestCode == 333) {
			loginManager.getFacebook().onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.try_it_login_activity);
	
		// initManagers runs before bindButtons, so the fields the login methods use are set before
		// any button can be pressed.
		initManagers();
		bindButtons();
	}

	@Override
	public void onDestroy() {
		AppLogger.error("TryItLoginActivty", "Ondestroy");
		// The progress dialog is dismissed here so it does not outlive the activity.
		tipsDialog.dismiss();
		super.onDestroy();
	}
}
