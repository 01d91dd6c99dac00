/*
 * Lets the user confirm or edit a nickname before entering the app. onCreate builds the views,
 * attaches the listeners and reads the "extra_sns_type" and "extra_from" extras. The stored
 * nickname is checked and shown only once onCreateOptionsMenu has the done item, because
 * updateNicknameState toggles that item. The done item records a statistics event, then submits
 * the text on CustomThreadPool behind a progress dialog. Back wipes the user data, logs out and
 * returns to LoginActivity.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.activity.facebook.HandlerRequest;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.TipsDialog;
import com.raldeza.dubbler.utils.ToastHelper;

public class SetNicknameActivity extends StatisticsActivity {
	
	/**
	 * Allows only letters, digits, underscore and dot. The star also accepts the empty string, so
	 * the length check has to catch an empty name.
	 */
	private static final String NICKNAME_PATTERN = "[0-9A-Za-z_.]*";
	private static final String TAG = "SetNicknameActivity";

	private ActionBar actionBar;
	
	TextView ruleTextView;
	ImageView okImageView;
	EditText nicknameEditText;
	ToastHelper toastHelper;
	
	private MenuItem doneMenuItem;
	
	Resources resources;
	String nickname;
	String fromSource = null;
	String snsType = null;
	
	/**
	 * These are inclusive bounds used in updateNicknameState: with 3 and 50, "abc" passes and "ab"
	 * fails.
	 */
	int minLength = 3;
	int maxLength = 50;
	
	TipsDialog tipsDialog;
	/**
	 * The handler is bound to the main looper, so its messages run on the UI thread. It is passed
	 * to the logout request when Back is pressed.
	 */
	final SetNicknameHandler handler = new SetNicknameHandler(this, Looper.getMainLooper());

	/**
	 * The whole string must match, so "dub.ler_1" passes and "dub ler" fails on the space. The
	 * argument must be non-null.
	 */
	final boolean isNicknameValid(String s) {
		return s.matches(NICKNAME_PATTERN);
	}
	
	/**
	 * The dialog is shown before the task is queued so it covers the submission. The task runs off
	 * the UI thread, and onDestroy dismisses the dialog at the latest.
	 */
	private void submitNickname(String s) {
		tipsDialog.show(this, getResources().getString(R.string.nickname_complete_progress_dialog_text));
		final Runnable r = new SetNicknameSubmitTask(this, s);
		CustomThreadPool.getInstance().excute(new CancellableTask(r));
	}
	
	private void initViews() {
		actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.nickname_title);
		
		okImageView = (ImageView) findViewById(R.id.nickname_Imageview_is_ok);
		nicknameEditText = (EditText) findViewById(R.id.nickname_editText);
		ruleTextView = (TextView) findViewById(R.id.nickname_textview_rule);
	}
	
	private void bindListeners() {
		nicknameEditText.addTextChangedListener(new NicknameTextWatcher(this));
		nicknameEditText.setOnClickListener(new NicknameEditClickListener(this));
		nicknameEditText.setOnFocusChangeListener(new NicknameFocusListener(this));
		okImageView.setOnClickListener(new NicknameClearClickListener(this));
	}
	
	/**
	 * Rejects the stored name if any single check fails: pattern, duplicate flag or length. A
	 * rejected name clears the field and disables done. An accepted name is pre-filled with the
	 * cursor at its end. This method needs doneMenuItem, so it only works after
	 * onCreateOptionsMenu.
	 */
	private void updateNicknameState() {
		nickname = UserPreferences.getInstance().getUserName();
		AppLogger.error("SetNicknameActivity", "checkNameIllegal(nickname) " +isNicknameValid(nickname)+"Dup "+UserPreferences.getInstance().isUserNameDup()+" nickname ="+nickname);
		if (!isNicknameValid(nickname) || UserPreferences.getInstance().isUserNameDup()
				|| nickname.length() < minLength || nickname.length() > maxLength) {
			AppLogger.error("SetNicknameActivity", "nickname false");
			nicknameEditText.setText("");
			disableDoneButton();
			okImageView.setClickable(false);
			okImageView.setVisibility(View.INVISIBLE);
		} else {
			AppLogger.error("SetNicknameActivity", "nickname true");
			okImageView.setBackgroundResource(R.drawable.set_nickname_aviliable);
			// The marker shows the "available" image but stays non-clickable.
			okImageView.setClickable(false);
			okImageView.setVisibility(View.VISIBLE);
			nicknameEditText.setText(nickname);
			nicknameEditText.setSelection(nickname.length());
			enableDoneButton();
		}
	}
	
	final void checkNicknameDuplicate() {
		Runnable r = null;
		r = new SetNicknameNetworkCheckTask(this);
		CustomThreadPool.getInstance().excute(new CancellableTask(r));
	}
	
	/**
	 * Both toggles dereference doneMenuItem, which stays null until onCreateOptionsMenu runs.
	 */
	void disableDoneButton() {
		doneMenuItem.setEnabled(false);
	}

	void enableDoneButton() {
		doneMenuItem.setEnabled(true);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.error(TAG, "onCreate");
		setContentView(R.layout.set_nickname_activity);
		toastHelper = ToastHelper.getInstance(getApplicationContext());
		resources = getResources();
		tipsDialog = TipsDialog.getInstance();
		initViews();
		bindListeners();
		Intent intent = getIntent();
		snsType = intent.getStringExtra("extra_sns_type");
		// TryItLoginActivty sends "try" plus "fb", "tw" or null under these keys. Either value may
		// be null.
		fromSource = intent.getStringExtra("extra_from");
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		AppLogger.error(TAG, "onCreateOptionsMenu");
		getSupportMenuInflater().inflate(R.menu.nickname_actionbar, menu);
		// Takes the first menu entry as the done item, and it must be set before
		// updateNicknameState runs.
		doneMenuItem = menu.getItem(0);
		updateNicknameState();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		tipsDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.nickname_done:
			AppLogger.error(TAG, "Button  onClick");
			String s = nicknameEditText.getText().toString();
			// extra1 is "0" only when a stored nickname exists and the text still equals it. An
			// empty stored name or any edit gives "1". The text is submitted in both cases.
			if (!TextUtils.isEmpty(nickname) && nickname.equals(s)) {
				StatisticsEvent event = new StatisticsEvent();
				event.identifier = "username.modify";
				event.sample = 1;
				event.extra1 = "0";	 //no change
				StatisUtils.formatEvent(event);
			} else {
				StatisticsEvent event = new StatisticsEvent();
				event.identifier = "username.modify";
				event.sample = 1;
				event.extra1 = "1";	 //changed
				StatisUtils.formatEvent(event);
			}
			submitNickname(s);
			break;
			
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so the default handling does not also run. The account is
		// wiped, the session logged out and the login screen replaces this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UserPreferences.getInstance().clearUserData();
			ActivityHelper.getInstance().logout(new HandlerRequest(handler), this);
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			
			return true;
 		} else {
 			return super.onKeyDown(keyCode, event);
 		}
 	}
}
