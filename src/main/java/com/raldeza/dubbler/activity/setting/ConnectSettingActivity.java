/*
 * Settings screen where the user connects or disconnects Facebook and Twitter and toggles three
 * sharing switches: Facebook like, Facebook publish and Twitter publish. UserPreferences holds all
 * connection and sharing state. refreshConnectionStatus reads that state and repaints the buttons,
 * option rows and switches, and it runs on create, on resume, on regaining window focus and after
 * every activity result. Connecting goes through AuthorizeModel with shareListener, and the
 * authorization result comes back through onActivityResult. Disconnecting is offered only while
 * the other network is also connected, through a confirm dialog whose buttons carry numeric action
 * codes.
 */
package com.raldeza.dubbler.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.StatisticsActivity;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.model.authorize.AuthorizeModel;
import com.raldeza.dubbler.model.authorize.UnbindListener;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.NetworkUtils;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.ErrorMessages;
import com.raldeza.dubbler.view.OnSwitchChangeListener;
import com.raldeza.dubbler.view.SlipButton1;

public class ConnectSettingActivity extends StatisticsActivity implements
View.OnClickListener, OnSwitchChangeListener{

	private final String logTag = "Connect Setting";
	private Button facebookButton;
	private Button twitterButton;
	private SlipButton1 facebookLikeSlip;
	private SlipButton1 facebookPublishSlip;
	private SlipButton1 twitterPublishSlip;
	private RelativeLayout facebookLikeLayout;
	private RelativeLayout facebookPublishLayout;
	private RelativeLayout twitterPublishLayout;
	private RelativeLayout facebookStatusLayout;
	private RelativeLayout twitterStatusLayout;
	private TextView twitterLabel;
	private TextView facebookLabel;
	ToastHelper toastHelper;
	/**
	 * Holds at most one confirm dialog: dismissConfirmDialog closes the visible one before a new
	 * one is stored, and onDestroy closes it so it does not outlive the activity.
	 */
	private Dialog confirmDialog = null;
	/**
	 * Reassigned to this in onCreate and handed to ToastHelper there.
	 */
	private Context context = this;
	/**
	 * Read from UserPreferences only while the matching network is connected; a non-empty name
	 * replaces the disconnect label on the button.
	 */
	private String facebookName = null;
	private String twitterName = null;
	
	/**
	 * Created in onCreate and released in onDestroy; every connect path and onActivityResult
	 * dereferences it.
	 */
	AuthorizeModel shareConnector = null;
	private boolean facebookConnected = false;
	private boolean twitterConnected = false;
	
	/**
	 * Passed to every authorizeFacebook and authorizeTwitter call, so connect results for both
	 * networks arrive at the same callback.
	 */
	private AuthorizeCallback shareListener = new SnsConnectCallback(this);
	
	UnbindListener shareCallback = new SnsDisconnectCallback(this);
	
	/**
	 * Shows the dialog at once and returns it so the caller can store it in confirmDialog. The
	 * positive button gets SnsDisconnectClickListener with positiveAction, and the negative button
	 * is always Cancel with negativeAction. Facebook passes 6 and 7, Twitter 8 and 9.
	 */
	private Dialog showConfirmDialog(int title, int message, int positive, int positiveAction, int negativeAction) {
		
		return new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(positive,
				new SnsDisconnectClickListener(this, positiveAction))
		.setNegativeButton(R.string.btn_cancel, new ConnectDialogClickListener(this, negativeAction))
				.show();
	}
	
	/**
	 * Package-private so callers in this package can call it to resync the screen with
	 * UserPreferences. It needs every view field assigned, which is why onCreate calls it only
	 * after all findViewById lookups.
	 */
	final void refreshConnectionStatus() {
		logStatus("****connect status------->");
		
		AppLogger.error("ConnectSettingActivity", "init()   Facebook    " + UserPreferences.getInstance().isConnectFacebook());
		AppLogger.error("ConnectSettingActivity", "init()    Twitter     " + UserPreferences.getInstance().isConnectTwitter());
		
		facebookConnected = UserPreferences.getInstance().isConnectFacebook();
		
		twitterConnected = UserPreferences.getInstance().isConnectTwitter();
		
		if(facebookConnected) {
			facebookName = UserPreferences.getInstance().getFacebookUsername();
		}
		
		if(twitterConnected) {
			twitterName = UserPreferences.getInstance().getTwitterUsername();
		}
		
		// A connected button stays enabled only when both networks are connected, so the last
		// remaining connection cannot be removed. For example, Facebook connected and Twitter not
		// gives a disabled Facebook button and an enabled Connect button for Twitter.
		if(facebookConnected && twitterConnected) {
			
			updateFacebookButton(true);
			facebookButton.setEnabled(true);
			updateTwitterButton(true);
			twitterButton.setEnabled(true);
		} else {
			if(facebookConnected && !twitterConnected) {
				updateFacebookButton(true);
				facebookButton.setEnabled(false);
				updateTwitterButton(false);
				twitterButton.setEnabled(true);
			} else {
				if(!facebookConnected && twitterConnected) {
					updateFacebookButton(false);
					facebookButton.setEnabled(true);
					updateTwitterButton(true);
					twitterButton.setEnabled(false);
				} else {
					if(!facebookConnected && !twitterConnected) {
						updateFacebookButton(false);
						facebookButton.setEnabled(true);
						updateTwitterButton(false);
						twitterButton.setEnabled(true);
					}
				}
			}
		}
		
		// The sharing rows for a network appear only while it is connected.
		if (facebookConnected) {
			facebookLikeLayout.setVisibility(RelativeLayout.VISIBLE);
			facebookPublishLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			facebookLikeLayout.setVisibility(RelativeLayout.GONE);
			facebookPublishLayout.setVisibility(RelativeLayout.GONE);
		}
		if (twitterConnected) {
			twitterPublishLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			twitterPublishLayout.setVisibility(RelativeLayout.GONE);
		}
		
		// Expired tokens force the matching sharing preferences off before the switches are set
		// below, so no switch shows on while it needs a new authorization.
		if (UserPreferences.getInstance().isFacebookTokenExpired()) {
			UserPreferences.getInstance().setFacebookShareWhenPublishing(false);
			UserPreferences.getInstance().setFacebookShareLike(false);
		}
		
		if (UserPreferences.getInstance().isTwitterTokenExpired()) {
			UserPreferences.getInstance().setWidgetShareTwitter(false);
		}
		
		// Switches are synced last, after any reset for an expired token.
		facebookLikeSlip.setStatus(UserPreferences.getInstance().isFacebookShareLike());
		facebookPublishSlip.setStatus(UserPreferences.getInstance().isFacebookShareWhenPublishing());
		twitterPublishSlip.setStatus(UserPreferences.getInstance().isWidgetShareTwitter());
	}
	
	/**
	 * Null or empty messages are dropped; the rest are logged at error level under logTag.
	 */
	private void logStatus(String msg) {
		if(!TextUtils.isEmpty(msg)) {
			AppLogger.error(logTag, msg);
		}
	}
	
	/**
	 * Connected: connected background, and the stored username as text or the disconnect label
	 * when the name is empty; the enabled state is left to the caller. Disconnected: Connect
	 * label, and the button is always re-enabled.
	 */
	private void updateTwitterButton(boolean status) {
		if (status) {
			twitterButton.setBackgroundResource(R.drawable.setting_btn_connected_selector);
			twitterStatusLayout.setBackgroundResource(R.drawable.setting_up_selector);
			
			if(TextUtils.isEmpty(twitterName)) {
				twitterButton.setText(R.string.btn_disconnect);
			} else {
				twitterButton.setText(twitterName);
			}
		} else {
			twitterButton.setBackgroundResource(R.drawable.setting_btn_disconnected_selector);
			twitterStatusLayout.setBackgroundResource(R.drawable.setting_down_selector);
			twitterButton.setText(R.string.btn_connect);
			twitterButton.setEnabled(true);
		}
	}
	
	private void connectFacebook() {
		shareConnector.authorizeFacebook(this, shareListener);
	}
	
	/**
	 * Same steps as updateTwitterButton, applied to the Facebook button and its status row.
	 */
	private void updateFacebookButton(boolean status) {
		if (status) {
			facebookButton.setBackgroundResource(R.drawable.setting_btn_connected_selector);
			facebookStatusLayout.setBackgroundResource(R.drawable.setting_up_selector);

			if(TextUtils.isEmpty(facebookName)) {
				facebookButton.setText(R.string.btn_disconnect);
			} else {
				facebookButton.setText(facebookName);
			}
		} else {
			facebookButton.setBackgroundResource(R.drawable.setting_btn_disconnected_selector);
			facebookStatusLayout.setBackgroundResource(R.drawable.setting_down_selector);
			facebookButton.setText(R.string.btn_connect);
			facebookButton.setEnabled(true);;
		}
	}
	
	/**
	 * With no network only a toast is shown. When Facebook is not connected, a "bind" statistics
	 * event tagged fb and setting is logged and authorization starts; its result returns through
	 * onActivityResult. When Facebook is connected, confirmation is asked only if Twitter is also
	 * connected; otherwise the click does nothing.
	 */
	private void onFacebookButtonClick() {
		if(!NetworkUtils.isNetworkAvailable(ConnectSettingActivity.this)) {
			toastHelper.show(ErrorMessages
					.getMessage("error_tips"), Toast.LENGTH_SHORT);
		} else {
			if (!UserPreferences.getInstance().isConnectFacebook() ) {
				
				StatisticsEvent facebookEvent = new StatisticsEvent();
				facebookEvent.identifier = "bind";
				facebookEvent.sample = 1;
				facebookEvent.extra1 = "fb";
				facebookEvent.extra2 = "setting";
				StatisUtils.formatEvent(facebookEvent);
				
				shareConnector.authorizeFacebook(this, shareListener);
			} else {
				if (UserPreferences.getInstance().isConnectTwitter()) {
					// Closes any open dialog first so dialogs never stack and confirmDialog refers
					// to the visible one.
					dismissConfirmDialog();
					confirmDialog = showConfirmDialog(R.string.title_alert_dialog, R.string.message_disconnect, R.string.btn_yes, 6, 7);
				}
			}
		}
	}
	
	/**
	 * Receives the switch's new state. A stored value of off means this is an attempt to switch
	 * on. With an expired token, the switch is flipped back and reauthorization starts, leaving
	 * the preference unchanged. Turning the stored value off logs a "share.disconnect.fb" event
	 * before saving.
	 */
	private void setFacebookPublishing(boolean status) {
		if (!UserPreferences.getInstance()
				.isFacebookShareWhenPublishing()) {

			// an expired token needs a new authorization before the switch can be turned on
			if(UserPreferences.getInstance().isFacebookTokenExpired()) {
				facebookPublishSlip.setStatus(!status);
				connectFacebook();
			} else {
				UserPreferences.getInstance()
				.setFacebookShareWhenPublishing(status);
			}
		} else {
			
			StatisticsEvent facebookEvent = new StatisticsEvent();
			facebookEvent.identifier = "share.disconnect.fb";
			facebookEvent.sample = 1;
			StatisUtils.formatEvent(facebookEvent);
			
			UserPreferences.getInstance()
			.setFacebookShareWhenPublishing(status);
		}
	}
	
	/**
	 * Same flow as onFacebookButtonClick with the roles swapped: statistics tag tw, Twitter
	 * authorization, and dialog actions 8 and 9.
	 */
	private void onTwitterButtonClick() {
		if(!NetworkUtils.isNetworkAvailable(ConnectSettingActivity.this)) {
			toastHelper.show(ErrorMessages
					.getMessage("error_tips"), Toast.LENGTH_SHORT);
		} else {

			if (!UserPreferences.getInstance().isConnectTwitter() ) { // connect
				
				StatisticsEvent twitterEvent = new StatisticsEvent();
				twitterEvent.identifier = "bind";
				twitterEvent.sample = 1;
				twitterEvent.extra1 = "tw";
				twitterEvent.extra2 = "setting";
				StatisUtils.formatEvent(twitterEvent);
				
				// Request code 2 matches the branch in onActivityResult that forwards to
				// onTwitterResult.
				shareConnector.authorizeTwitter(
						ConnectSettingActivity.this, 2, shareListener);
			} else {
				if (UserPreferences.getInstance().isConnectFacebook()) {
					dismissConfirmDialog();
					confirmDialog = showConfirmDialog(R.string.title_alert_dialog, R.string.message_disconnect, R.string.btn_yes, 8, 9);
				}
			}
		}
	}
	
	/**
	 * Same pattern as setFacebookPublishing for the like preference, logging "like.disconnect.fb"
	 * when it is switched off.
	 */
	private void setFacebookLike(boolean status) {
		if (!UserPreferences.getInstance().isFacebookShareLike()) {

			// an expired token needs a new authorization before the switch can be turned on
			if(UserPreferences.getInstance().isFacebookTokenExpired()) {
				facebookLikeSlip.setStatus(!status);
				connectFacebook();
			} else {
				UserPreferences.getInstance().setFacebookShareLike(status);
			}
		} else {
			
			StatisticsEvent statisticsEvent = new StatisticsEvent();
			statisticsEvent.identifier = "like.disconnect.fb";
			statisticsEvent.sample = 1;
			StatisUtils.formatEvent(statisticsEvent);
			
			UserPreferences.getInstance().setFacebookShareLike(status);
		}
	}
	
	private void goBack() {
		finish();
	}
	
	/**
	 * Same pattern for Twitter publishing; an expired Twitter token leads to connectTwitter, and
	 * switching off logs "share.disconnect.tw".
	 */
	private void setTwitterPublishing(boolean status) {
		if (!UserPreferences.getInstance().isWidgetShareTwitter()) {

			// an expired token needs a new authorization before the switch can be turned on
			if(UserPreferences.getInstance().isTwitterTokenExpired()) {
				twitterPublishSlip.setStatus(!status);
				connectTwitter();
			} else {
				UserPreferences.getInstance().setWidgetShareTwitter(status);
			}
		} else {
			StatisticsEvent statisticsEvent = new StatisticsEvent();
			statisticsEvent.identifier = "share.disconnect.tw";
			statisticsEvent.sample = 1;
			StatisUtils.formatEvent(statisticsEvent);
			
			UserPreferences.getInstance().setWidgetShareTwitter(status);
		}
	}
	
	/**
	 * The field is cleared only when the dialog is still showing; a dialog that has already closed
	 * stays referenced until it is replaced.
	 */
	private void dismissConfirmDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}
	
	private void connectTwitter() {
		shareConnector.authorizeTwitter(
				ConnectSettingActivity.this, 2, shareListener);
	}
	
	/**
	 * Routes switch changes by view id; other ids are ignored.
	 */
	@Override
	public void onCheckedChanged(View view, boolean status) {

		switch (view.getId()) {
		case R.id.slipBtn_share_facebook_when_publishing:
			setFacebookPublishing(status);
			break;
		case R.id.slipBtn_share_facebook_like:
			setFacebookLike(status);
			break;
		case R.id.slipBtn_share_twitter_when_publishing:
			setTwitterPublishing(status);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2 is the Twitter authorization request, 333 the Facebook one
		if (requestCode == 2) {

			shareConnector.onTwitterResult(requestCode, resultCode, data);
		} else {
			if (requestCode == 333) {
				shareConnector
						.onFacebookResult(requestCode, resultCode, data);
			}
		}

		// Runs for every request code and result, including cancelled ones, so a switch flipped
		// back during reauthorization is resynced from the stored preferences.
		refreshConnectionStatus();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Only the two connect buttons register this activity as their click listener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_btn_connect_facebook:
			onFacebookButtonClick();
			break;
		case R.id.setting_btn_connect_twitter:
			onTwitterButtonClick();	
			break;
		default:
			break;
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_connect);

		// Created before any listener is attached at the end of onCreate, so no click can reach a
		// null shareConnector.
		shareConnector = new AuthorizeModel(this, null);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.topbar_connect_setting);
		actionBar.setIcon(R.drawable.an_db_actionbar_logo);

		facebookButton = (Button) findViewById(R.id.setting_btn_connect_facebook);
		twitterButton = (Button) findViewById(R.id.setting_btn_connect_twitter);
		facebookLikeSlip = (SlipButton1) findViewById(R.id.slipBtn_share_facebook_like);
		ColorStateList colorStateList = getResources().getColorStateList(
				R.color.setting_connect_btn_text);
		facebookButton.setTextColor(colorStateList);
		twitterButton.setTextColor(colorStateList);
		facebookPublishSlip = (SlipButton1) findViewById(R.id.slipBtn_share_facebook_when_publishing);
		twitterPublishSlip = (SlipButton1) findViewById(R.id.slipBtn_share_twitter_when_publishing);
		facebookLikeLayout = (RelativeLayout) findViewById(R.id.layout_share_facebook_like);
		facebookPublishLayout = (RelativeLayout) findViewById(R.id.layout_share_facebook_when_publishing);
		twitterPublishLayout = (RelativeLayout) findViewById(R.id.layout_share_twitter_when_publishing);
		twitterLabel = (TextView) findViewById(R.id.textView_twitter);
		facebookLabel = (TextView) findViewById(R.id.textView_facebook);
		facebookStatusLayout = (RelativeLayout) findViewById(R.id.layout_fb);
		twitterStatusLayout = (RelativeLayout) findViewById(R.id.layout_tw);
		// Must follow all view lookups above because it dereferences every view field; it does not
		// use toastHelper, which is assigned after it.
		refreshConnectionStatus();
		context = this;
		toastHelper = ToastHelper.getInstance(context);
		facebookLabel.setText(getResources().getString(
				R.string.textView_facebook_connect));
		twitterLabel.setText(getResources().getString(
				R.string.textView_twitter_connect));
		// Listeners are attached last, once every field they touch is set.
		facebookButton.setOnClickListener(this);
		facebookLikeSlip.setOnChangeListener(this);
		facebookPublishSlip.setOnChangeListener(this);
		twitterPublishSlip.setOnChangeListener(this);
		twitterButton.setOnClickListener(this);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		dismissConfirmDialog();
		// The null check covers an onCreate that stopped before shareConnector was created.
		if (shareConnector != null) {
			shareConnector.release();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Closes the screen, then still passes the item to super.
		case android.R.id.home:
			// app icon in Action Bar clicked; close this screen
			goBack();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected void onResume() {
		// Resyncs the screen whenever it comes back to the foreground.
		refreshConnectionStatus();
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		AppLogger.error("ConnectSettingActivity", "On focus = " + hasFocus);
		 
		
		AppLogger.error("ConnectSettingActivity", "On focus    Facebook    " + UserPreferences.getInstance().isConnectFacebook());
		AppLogger.error("ConnectSettingActivity", "On focus    Twitter     " + UserPreferences.getInstance().isConnectTwitter());
		// Regaining focus, for example after a dialog or authorization window closes, triggers a
		// resync; losing focus only logs.
		if(hasFocus) {
			refreshConnectionStatus();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
