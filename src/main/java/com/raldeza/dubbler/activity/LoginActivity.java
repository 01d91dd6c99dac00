/*
 * Login screen that animates three floating bubbles (Facebook, Twitter and try-it) and starts
 * login from them. onCreate inflates the layout, then initViews looks up the views and starts the
 * bubble animators, and bindClickListeners attaches one listener per button. A login shows the
 * loading overlay and runs LoginTask on CustomThreadPool. jumpToNextActivity maps a login
 * response's user status to the next screen. The static saveUserInfo and resetUserData methods
 * write a login result into UserPreferences and clear the cached feed models, and onActivityResult
 * routes request codes 444 and 333 to the Twitter path and the Facebook object.
 */
package com.raldeza.dubbler.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.activity.twitter.TwitterLauncher;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.feed_list.FateFeedList;
import com.raldeza.dubbler.model.feed_list.FeedList;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.DebugUtil;
import com.raldeza.dubbler.utils.DebugUtil.DebugAccountResponse;
import com.raldeza.dubbler.utils.DebugUtil.EC2Account;
import com.raldeza.dubbler.utils.NotificationHelper;
import com.raldeza.dubbler.utils.TipsDialog;
import com.raldeza.dubbler.utils.ToastHelper;

import java.util.ArrayList;
import java.util.TreeMap;

public class LoginActivity extends StatisticsActivity2 {

	private TipsDialog tipsDialog;

	ToastHelper toastHelper;
	UserPreferences userPrefs;
	ActivityHelper snsManager;
	TwitterLauncher twitterHelper;

	/**
	 * Buttons
	 */
	private View fbButton;

	private View twButton;

	private View tryItButton;

	private View loadingView;

	private ImageView loadingImage;

	private ToggleButton debugModeToggle;
	/**
	 * LoginHandler receives the empty messages 12 and 13 that onActivityResult sends after a
	 * Twitter auth result.
	 */
	final Handler uiHandler = new LoginHandler(this);

	/**
	 * Debug accounts keyed by lowercased nickname; this map is rebuilt on every
	 * showDebugAccountDialog call and set to null in onDestroy.
	 */
	TreeMap<String, EC2Account> accountMap;
	boolean loginInProgress;

	/**
	 * Bubble animations
	 */

	private BottomMarginAnimator fbBubbleEnter;

	/**
	 * Each bubble has three animators: an enter animator starting from margin 0, then a bounce
	 * pair between the two margins computed in its start method. All three are assigned together,
	 * so onDestroy checks only the enter animator for null.
	 */
	BottomMarginAnimator fbBubbleBounceUp;

	BottomMarginAnimator fbBubbleBounceDown;

	private BottomMarginAnimator twBubbleEnter;

	BottomMarginAnimator twBubbleBounceUp;

	BottomMarginAnimator twBubbleBounceDown;

	private BottomMarginAnimator tryItBubbleEnter;

	BottomMarginAnimator tryItBubbleBounceUp;

	BottomMarginAnimator tryItBubbleBounceDown;

	/**
	 * Set true when the window gains focus; nothing in this class sets it false.
	 */
	boolean windowFocused = true;

	/**
	 * Reset to 0 whenever the debug dialog opens, matching the dialog's initially checked item 0.
	 */
	int selectedIndex;

	private void initViews() {
		userPrefs = UserPreferences.getInstance();
		snsManager = ActivityHelper.getInstance();
		tipsDialog = TipsDialog.getInstance();
		twitterHelper = new TwitterLauncher(this);
		toastHelper = ToastHelper.getInstance(getApplicationContext());

		fbButton = findViewById(R.id.login_fb_btn);
		twButton = findViewById(R.id.login_tw_btn);
		tryItButton = findViewById(R.id.login_try_it_btn);
		loadingView = findViewById(R.id.loading);
		loadingImage = (ImageView) findViewById(R.id.loading_imageview);
		debugModeToggle = (ToggleButton) findViewById(R.id.debug_mode);
		// The debug toggle is always hidden here.
		debugModeToggle.setVisibility(View.GONE);
		// These run from onCreate before layout, while getHeight still returns 0, so each start
		// method first takes its deferred path.
		startTryItAnimation();
		startFbAnimation();
		startTwAnimation();
	}

	/**
	 * Always stores the ticket and secret key; the user-status fields are written only when
	 * userStatus is non-null. Type 18 turns on Facebook share-when-publishing and clears the
	 * Facebook expired flag, and type 19 does the same for Twitter widget sharing; any other type
	 * leaves the share settings unchanged.
	 */
	public static void saveUserInfo(int type, UserLoginResponse response) {
		AppConfig.log("[[saveUserInfo]] response  = " + response.toString() + " }}}}}}}}}}}}}}");
		final UserPreferences prefs = UserPreferences.getInstance();
		prefs.setTicket(response.ticket);
		prefs.setToken(response.secret_key);

		if (response.userStatus != null) {
			prefs.setUserId(response.userStatus.userId);
			prefs.setUserStatus(response.userStatus.status);
			prefs.setUserName(response.userStatus.userName);
			prefs.setUserNameDup(response.userStatus.isNameDup);
			prefs.applySnsBinding(response.userStatus.snsBindingType);
		}

		if (type == 18) {
			prefs.setFacebookShareWhenPublishing(true);
			prefs.setFacebookTokenExpired(false);
		} else if (type == 19) {
			prefs.setWidgetShareTwitter(true);
			prefs.setTwitterTokenExpired(false);
		}
	}

	/**
	 * Must be called on the UI thread because showLoading touches views. The login work runs on
	 * CustomThreadPool wrapped in a CancellableTask, and the overlay stays up, blocking the back
	 * key, until hideLoading is called.
	 */
	void loginWithSns(int type, boolean isRelogin) {
		showLoading();
		final CustomThreadPool tp = CustomThreadPool.getInstance();
		tp.excute(new CancellableTask(new LoginTask(this, type, isRelogin)));
	}

	/**
	 * Static and reads no state of this activity: it empties the cached feed list and marks its
	 * refresh time -1, re-enables the find-friends guide, clears the fate feed and starts a server
	 * fetch of followings.
	 */
	public static void resetUserData(Context context) {
		final FeedList feedList = BaseModel.getInstance(FeedList.class);
		feedList.deleteAllFeed();
		feedList.setRefreshTime(-1);
		UserPreferences.getInstance().setShowFindFriendsGuide(true);
		final FateFeedList fateList = BaseModel.getInstance(FateFeedList.class);
		fateList.clearAllFateFeed();
		BaseModel.getInstance(OwnFollowingModel.class).startGetFollowingsFromServer();
	}

	/**
	 * Queues NetworkCheckTask on the pool with the response and returns at once; it does not
	 * change the loading overlay.
	 */
	void handleLoginInBackground(Context context, UserLoginResponse response) {
		final CustomThreadPool tp = CustomThreadPool.getInstance();
		final CancellableTask netWorkCheckTask = new CancellableTask(new NetworkCheckTask(this, context, response));
		tp.excute(netWorkCheckTask);
	}

	// setup the click listener
	private void bindClickListeners() {

		twButton.setOnClickListener(new TwitterBindClickListener(this));
		fbButton.setOnClickListener(new FacebookBindClickListener(this));
		tryItButton.setOnClickListener(new TryClickListener(this));
	}

	/**
	 * Shows a dialog to pick a debug account of the given token type.
	 */
	final void showDebugAccountDialog(int type) {
		selectedIndex = 0;
		String[] accountNames;
		// Any previous map is cleared and replaced, so keys from an earlier dialog never carry
		// into this one.
		if (accountMap != null) {
			accountMap.clear();
			accountMap = null;
		}
		accountMap = new TreeMap<String, EC2Account>();
		final DebugAccountResponse accountResponse = DebugUtil.loadDebugAccount(getApplicationContext());
		final ArrayList<EC2Account> tmpList = new ArrayList<EC2Account>();
		if (accountResponse != null) {
			if (accountResponse.account_list != null) {
				// Only token types 1 and 2 are filtered; any other type leaves the list empty, and
				// an empty dialog still appears.
				if (type == 1) {
					for (final EC2Account acct : accountResponse.account_list) {
						if (acct.token_type == 1) {
							tmpList.add(acct);
						}
					}
				} else if (type == 2) {
					for (final EC2Account acct : accountResponse.account_list) {
						if (acct.token_type == 2) {
							tmpList.add(acct);
						}
					}
				}

				accountNames = new String[tmpList.size()];
				for (int i = 0; i < tmpList.size(); i++) {
					accountNames[i] = tmpList.get(i).nickname.toLowerCase();
				}

				// Keys are lowercased nicknames, so the TreeMap orders them regardless of case.
				// Two nicknames that differ only in case collapse to one entry, and the later
				// account wins.
				for (int i = 0; i < accountNames.length; i++) {
					accountMap.put(accountNames[i], tmpList.get(i));
				}

				// The displayed names keep their original case but follow the map's sorted key
				// order, so position i in this array matches the i-th key. Example: nicknames
				// "Bob" and "alice" give keys alice and bob, and the dialog lists "alice", "Bob".
				String[] dumpAccountNames = new String[accountMap.size()];
				int i = 0;
				for (final String ac : accountMap.keySet()) {
					dumpAccountNames[i++] = accountMap.get(ac).nickname;
				}

				// Reached only when account_list is non-null; a null response or a null list opens
				// no dialog.
				new AlertDialog.Builder(LoginActivity.this)
						.setTitle("\u8c03\u8bd5\u767b\u5f55\u6a21\u5f0f(\u5728VPN\u4e0d\u597d\u7684\u65f6\u5019\u4f7f\u7528)")
						.setSingleChoiceItems(dumpAccountNames, 0, new AccountIndexListener(this))
						.setPositiveButton("Login", new AccountSelectListener(this, dumpAccountNames))
						.setNegativeButton("Cancel", new LoginDialogCancelListener(this)).create().show();

			}

		}
	}

	final void startFbAnimation() {
		// getHeight returns 0 until the view has been laid out.
		final int maxHeight = (findViewById(R.id.total_view_group)).getHeight();
		final int pivotHeight = (findViewById(R.id.login_fb_btn_bubble)).getHeight();

		if (!(maxHeight > 0 && pivotHeight > 0)) {// Can not get the height yet, retry later
			// Posts a runnable to the main looper and returns without building any animator, so
			// the Facebook animator fields stay null.
			new Handler(Looper.getMainLooper()).post(new LoginCheckRunnable(this));
			return;
		}
		// Example: a group height of 800 and a bubble height of 200 give step 50, an enter target
		// of 350 and a bounce margin of 300, so the bounce pair moves between 350 and 300.
		final int step = pivotHeight / 4;
		final int topMargin = maxHeight / 2 - step;
		final int bottomMargin = topMargin - step;
		fbBubbleEnter = new BottomMarginAnimator(fbButton, 0, topMargin, 4000);
		fbBubbleBounceUp = new BottomMarginAnimator(fbButton, topMargin, bottomMargin, 3000);
		fbBubbleBounceDown = new BottomMarginAnimator(fbButton, bottomMargin, topMargin, 3000);

		// Listeners are attached before start, so the enter animator's listener is in place from
		// its first run.
		fbBubbleEnter.setListener(new LoginRetryCallback(this));
		fbBubbleBounceUp.setListener(new LoginSecondaryCallback(this));
		fbBubbleBounceDown.setListener(new LoginRetryCallbackAlt(this));

		fbBubbleEnter.start();
		// The button becomes visible only on this path, once sizes are known and the enter
		// animator has started.
		fbButton.setVisibility(View.VISIBLE);
		findViewById(R.id.login_fb_btn_bubble).startAnimation(
				AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_bubble_size_anim));
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingImage.getBackground()).stop();
		((AnimationDrawable) loadingImage.getBackground()).start();
	}

	final void startTryItAnimation() {
		final int maxHeight = (findViewById(R.id.total_view_group)).getHeight();
		final int pivotHeight = (findViewById(R.id.login_try_it_btn_bubble)).getHeight();
		if (!(maxHeight > 0 && pivotHeight > 0)) {// Can not get the height yet, retry later
			// Same deferral as the Facebook bubble: no animators are built and the try-it fields
			// stay null until sizes are known.
			new Handler(Looper.getMainLooper()).post(new LoginRefreshRunnable(this));
			return;
		}
		// Same geometry as the Facebook bubble, taken from the try-it bubble's height.
		final int step = pivotHeight / 4;
		final int topMargin = maxHeight / 2 - step;
		final int bottomMargin = topMargin - step;
		tryItBubbleEnter = new BottomMarginAnimator(tryItButton, 0, topMargin, 4000);
		tryItBubbleBounceUp = new BottomMarginAnimator(tryItButton, topMargin, bottomMargin, 3000);
		tryItBubbleBounceDown = new BottomMarginAnimator(tryItButton, bottomMargin, topMargin, 3000);

		tryItBubbleEnter.setListener(new LoginPrimaryCallback(this));
		tryItBubbleBounceUp.setListener(new LoginTertiaryCallback(this));
		tryItBubbleBounceDown.setListener(new LoginPrimaryCallbackAlt(this));

		tryItBubbleEnter.start();
		tryItButton.setVisibility(View.VISIBLE);
		findViewById(R.id.login_try_it_btn_bubble).startAnimation(
				AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_bubble_size_anim));
	}

	final void startTwAnimation() {
		final int maxHeight = (findViewById(R.id.total_view_group)).getHeight();
		final int pivotHeight = (findViewById(R.id.login_tw_btn_bubble)).getHeight();
		if (!(maxHeight > 0 && pivotHeight > 0)) {// Can not get the height yet, retry later
			new Handler(Looper.getMainLooper()).post(new LoginFinishRunnable(this));
			return;
		}
		final int step = pivotHeight / 4;
		final int topMargin = maxHeight / 2 - step;
		final int bottomMargin = topMargin - step;
		// Unlike the other two bubbles, the Twitter enter animator uses a duration of 3000 rather
		// than 4000.
		twBubbleEnter = new BottomMarginAnimator(twButton, 0, topMargin, 3000);
		twBubbleBounceUp = new BottomMarginAnimator(twButton, topMargin, bottomMargin, 3000);
		twBubbleBounceDown = new BottomMarginAnimator(twButton, bottomMargin, topMargin, 3000);

		twBubbleEnter.setListener(new LoginUnitCallback(this));
		twBubbleBounceUp.setListener(new LoginSecondUnitCallback(this));
		twBubbleBounceDown.setListener(new LoginUnitCallbackAlt(this));

		twBubbleEnter.start();
		twButton.setVisibility(View.VISIBLE);
		findViewById(R.id.login_tw_btn_bubble).startAnimation(
				AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_bubble_size_anim));

	}

	/**
	 * Only hides the overlay; the loading frame animation is left as it is.
	 */
	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/** Show animations for result */
	void playBurstAnimation(final int code) {
		AppLogger.error("LoginActivity", "stat Animation  code = " + code);
		// Every code plays playLike and loads the icon animation; only 18, 19 and 20 then change a
		// bubble, and any other code changes no view.
		NotificationHelper.getInstance(this).playLike();
		final Animation iconAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_icon_anim);
		switch (code) {
			case 18: {
				final ImageView icon = (ImageView) findViewById(R.id.login_fb_btn_icon);
				final ImageView imgView = (ImageView) findViewById(R.id.login_fb_btn_bubble);
				// Swapping the background to bubble_burst and then calling stop and start replays
				// its frames from the first one, even if a burst was already running.
				imgView.setBackgroundResource(R.drawable.bubble_burst);
				((AnimationDrawable) imgView.getBackground()).stop();
				((AnimationDrawable) imgView.getBackground()).start();
				icon.startAnimation(iconAnim);
			}
				break;
			case 19: {
				final ImageView icon = (ImageView) findViewById(R.id.login_tw_btn_icon);
				final ImageView imgView = (ImageView) findViewById(R.id.login_tw_btn_bubble);
				imgView.setBackgroundResource(R.drawable.bubble_burst);
				((AnimationDrawable) imgView.getBackground()).stop();
				((AnimationDrawable) imgView.getBackground()).start();
				icon.startAnimation(iconAnim);
			}
				break;
			case 20: {
				final ImageView icon = (ImageView) findViewById(R.id.login_try_it_btn_icon);
				final ImageView imgView = (ImageView) findViewById(R.id.login_try_it_btn_bubble);
				imgView.setBackgroundResource(R.drawable.bubble_burst);
				((AnimationDrawable) imgView.getBackground()).stop();
				((AnimationDrawable) imgView.getBackground()).start();
				icon.startAnimation(iconAnim);
			}
				break;
		}
	}

	/**
	 * Requires response.userStatus to be non-null. Status 1 or 2 opens MainActivity with
	 * CLEAR_TOP. Status -1 opens the nickname screen, with the SNS type "fb" taking precedence
	 * over "tw", or null when neither is bound. Status -100 shows the error, clears user data, hides
	 * the loading overlay and stays on this screen; any other status only hides the overlay.
	 */
	void jumpToNextActivity(UserLoginResponse response) {
		Intent intent = null;
		AppLogger.error("LoginActivity", "jumpToNextActivty");
		switch (response.userStatus.status) {
			case 1:
			case 2:
				intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case -1:
				// User set his nick.
				String snsType = null;
				if (response.userStatus.snsBindingType.facebook) {
					snsType = "fb";
				} else if (response.userStatus.snsBindingType.twitter) {
					snsType = "tw";
				}
				intent = new Intent(LoginActivity.this, SetNicknameActivity.class);
				intent.putExtra("extra_from", "active");
				intent.putExtra("extra_sns_type", snsType);
				break;
			case -100:
				// Returns before the null-intent check, so hideLoading runs once on this path.
				toastHelper.showToast(AppUtils.ErrorMessages.getMessage("error_tips", "user.login",
						-100), Toast.LENGTH_SHORT);
				userPrefs.clearUserData();
				hideLoading();
				return;
		}
		// Reached for any status other than 1, 2, -1 and -100.
		if (intent == null) {
			hideLoading();
			return;
		}
		// finish removes this screen, so pressing back on the next screen does not return to
		// login.
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		AppLogger.error("LoginActivity", "OnResult   requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",intent = null :" + (intent == null));
		// For 444, a missing intent or any result other than RESULT_OK counts as a failure, but
		// RESULT_CANCELED sends nothing, so a user cancel is silent. Message 13 follows the
		// failure log and message 12 follows a received token.
		if (444 == requestCode) {
			if (intent == null || resultCode != Activity.RESULT_OK) {
				if (resultCode != Activity.RESULT_CANCELED) {
					AppLogger.error("LoginActivity", "AUTH_TW_FAIL");
					uiHandler.sendEmptyMessage(13);
				}
			} else {
				AppLogger.error("LoginActivity", "Twitter  AccessToken received    UserName:"
						+ intent.getStringExtra("UserName"));
				uiHandler.sendEmptyMessage(12);
			}
		} else if (requestCode == 333) {
			// Request code 333 is passed unchanged to the Facebook object held by ActivityHelper.
			snsManager.getFacebook().onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// setContentView must come before initViews, whose findViewById calls need the inflated
		// layout. initViews must come before bindClickListeners, which uses the buttons that
		// initViews assigns.
		setContentView(R.layout.login_activity);
		initViews();
		bindClickListeners();
	}

	/**
	 * Marks all nine animators cancelled. A bubble whose start*Animation has not yet built its
	 * animators is skipped.
	 */
	@Override
	public void onDestroy() {
		AppLogger.error("LoginActivity", "Ondestroy");
		super.onDestroy();
		// The animators are only flagged as cancelled, not set to null.
		if (fbBubbleEnter != null) {
			fbBubbleEnter.setCancelled(true);
			fbBubbleBounceUp.setCancelled(true);
			fbBubbleBounceDown.setCancelled(true);// Clear the
			// animation;
		}

		if (twBubbleEnter != null) {
			twBubbleEnter.setCancelled(true);
			twBubbleBounceUp.setCancelled(true);
			twBubbleBounceDown.setCancelled(true);
		}
		if (tryItBubbleEnter != null) {
			tryItBubbleEnter.setCancelled(true);
			tryItBubbleBounceUp.setCancelled(true);
			tryItBubbleBounceDown.setCancelled(true);
		}

		accountMap = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed while the loading overlay is visible, so the user cannot leave
			// during a login; otherwise default handling applies.
			if (loadingView.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		AppLogger.error("LoginActivity", "onWindowFocusChanged=" + hasFocus);
		if (hasFocus) {
			windowFocused = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
