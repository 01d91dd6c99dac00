/*
 * Screen for writing and sending free-text feedback. A FeedbackTextWatcher built with this
 * activity observes the text field. The Done menu item calls sendFeedback, which shows a progress
 * dialog and runs FeedbackSubmitRunnable on CustomThreadPool inside a CancellableTask. Back, the
 * Home key and the action bar home button finish at once when the text is empty and otherwise ask
 * first through a discard dialog. doneMenuItem exists only after onCreateOptionsMenu has run.
 */
package com.raldeza.dubbler.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.StatisticsActivity;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.TipsDialog;
import com.raldeza.dubbler.utils.ToastHelper;

public class FeedbackActivity extends StatisticsActivity {
	private MenuItem doneMenuItem;
	private EditText feedbackEditText;
	private final String logTag = "Feedback";
	/**
	 * Feedback longer than this many characters is not sent.
	 */
	private int maxLength = 2000;
	Context context;
	ToastHelper toastHelper;
	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread whichever
	 * thread posts it.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	Handler callbackHandler = new FeedbackHandler(this);

	TipsDialog tipsDialog;
	
	void logStatus(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			AppLogger.error(logTag, msg);
		}
	}

	/**
	 * doneMenuItem is null until onCreateOptionsMenu runs, so a call before then throws.
	 */
	void setDoneEnabled(boolean enabled) {
		if (enabled) {
			doneMenuItem.setEnabled(true);
		} else {
			doneMenuItem.setEnabled(false);
		}
	}

	private void handleBack() {
		if (!TextUtils.isEmpty(feedbackEditText.getText().toString())) {
			showDiscardDialog();
		} else {
			finish();
		}
	}

	private void sendFeedback() {
		context = this;

		String feedback = feedbackEditText.getText().toString();
		// Empty text, or text over maxLength such as 2001 characters, returns without any dialog
		// or message.
		if (!TextUtils.isEmpty(feedback) && feedback.length() <= maxLength) {
			// The dialog is shown before the task is queued, so it is already visible while the
			// submission runs off the UI thread.
			tipsDialog = TipsDialog.getInstance();
			tipsDialog.show(this, "sending...");
			CustomThreadPool.getInstance().excute(
				new CancellableTask(new FeedbackSubmitRunnable(FeedbackActivity.this, feedback))
					);
		}
	}

	protected void showDiscardDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_alert_dialog)
				.setMessage(R.string.message_feedback_return)
				.setPositiveButton(R.string.btn_yes,
						new FeedbackExitListener(this))
				.setNegativeButton(R.string.btn_no,
						new FeedbackCancelListener(this)).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		context = this;
		toastHelper = ToastHelper.getInstance(context);
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.topbar_feedback);
		actionBar.setIcon(R.drawable.an_db_actionbar_logo);

		feedbackEditText = (EditText) findViewById(R.id.setting_feedback_editText);
		feedbackEditText.addTextChangedListener(new FeedbackTextWatcher(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(
				com.raldeza.dubbler.R.menu.setting_feedback_actionbar, menu);
		// Assumes the Done action is the first item in the inflated menu; it starts disabled until
		// text is entered.
		doneMenuItem = menu.getItem(0);
		setDoneEnabled(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home follow the same rule as handleBack; returning true consumes the key, so
		// the default back handling never also finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if (!TextUtils.isEmpty(feedbackEditText.getText().toString())) {
				showDiscardDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in Action Bar clicked
			handleBack();
			break;
		case R.id.setting_feedback_action_done:
			sendFeedback();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
