/*
 * Onboarding screen listing suggested friends, with Facebook and Twitter invite rows in a list
 * header. FriendListModel loads suggestion pages and reports to SuggestFriendsHandler, which is
 * registered only between onStart and onStop. onCreate also posts message 2 to that handler after
 * 500 ms. AuthorizeModel shares the same handler and receives the social-login results routed
 * through onActivityResult. The done menu item starts a followings refresh and returns to
 * MainActivity.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.activity.twitter.InviteTwitterActivity;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.model.authorize.AuthorizeModel;
import com.raldeza.dubbler.model.friend_list.FriendItem;
import com.raldeza.dubbler.model.friend_list.FriendListAdapter;
import com.raldeza.dubbler.model.friend_list.FriendListModel;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.view.RefreshListView;

import java.util.ArrayList;

public class SuggestFriendsActivity extends StatisticsActivity {
	
	private View headerView;

	private Resources resources;	
	private ActionBar actionBar;

	AuthorizeModel shareHelper = null;
	final AuthorizeCallback shareCallback = new SuggestFriendsSnsListener(this);
	
	RefreshListView listView;
	
	FriendListAdapter friendAdapter;
	FriendListModel friendModel;
	ArrayList<FriendItem> suggestions;
	
	private final Handler handler = new SuggestFriendsHandler(this);
	private View fbInviteView;
	private View twInviteView;
	
	ToastHelper toastHelper;
	RelativeLayout loadingLayout;
	ImageView loadingImage;

	boolean loading = false;
	int pageIndex = 1;
	
	/**
	 * Requests another page of 20 only while loading is true. The index is incremented before the
	 * request, so starting from pageIndex 1 the first call asks for page 2.
	 */
	final void loadNextPage() {
		if (loading) {
			pageIndex++;
			friendModel.getSuggestList(20, pageIndex, 1);
		}
	}
		
	private void initList() {
		friendAdapter = new FriendListAdapter(getApplicationContext());
		// -1 marks this onboarding list for the follow statistics: page "guide", source "login".
		friendAdapter.setPageType(-1);
		friendAdapter.setSourceType(-1);
		listView.setAdapter(friendAdapter);
	
		// The list starts with an empty item list and with both pull-to-refresh and the load-more
		// view disabled.
		listView.setPullRefreshEnable(false);
		listView.setLoadMoreViewVisible(false);
		friendAdapter.setItems(new ArrayList<FriendItem>());
		listView.setRefreshListViewListener(new SuggestFriendsLoadMoreListener(this));
	}
		
	private void initViews() {
		actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.suggest_title_text);
		
		listView = (RefreshListView) findViewById(R.id.suggest_listview);
		
		// The invite rows sit inside the header, so they scroll with the list. They are looked up
		// here because bindListeners uses them next.
		headerView = View.inflate(this, R.layout.suggestion_header, null);
		listView.addHeaderView(headerView);
		headerView.setVisibility(View.VISIBLE);
		
		fbInviteView = headerView.findViewById(R.id.suggest_invite_fb_layout);
		twInviteView = headerView.findViewById(R.id.suggest_invite_tw_layout);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.suggest_loading_rl);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.suggest_loading_refresh_bg);
		loadingImage.setVisibility(View.INVISIBLE);
		
		loadingLayout.setVisibility(View.INVISIBLE);
	}
	
	final void inviteFacebookFriends() {
		AppLogger.error("SuggestFriendsActivity", "inviteFacebookFriends");
		final Bundle bundle = new Bundle();
		bundle.putString("message", resources.getString(
					R.string.facebook_invite_text));
		// Opens the Facebook "apprequests" dialog with the invite text as its message. resources
		// must already be set, and onCreate assigns it first.
		ActivityHelper.getInstance().getFacebook().dialog(this, "apprequests", bundle,
				new SuggestFriendsFacebookInviteDialogListener(this));
	}
	
	final void inviteTwitterFriends() {
		Intent intent = new Intent(this, InviteTwitterActivity.class);
		startActivity(intent);
		// Passing zero for both animations suppresses the transition.
		overridePendingTransition(0, 0);
	}
	
	private void bindListeners() {
		fbInviteView.setOnClickListener(new FacebookConnectClickListener(this));
		twInviteView.setOnClickListener(new TwitterConnectClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 333 goes to AuthorizeModel's Facebook result and 111 to its Twitter result. Other
		// codes are ignored. shareHelper is created in onCreate, before any result can arrive.
		if (requestCode == 333) {
			shareHelper.onFacebookResult(requestCode, resultCode, data);
		} else if (requestCode == 111) {
			shareHelper.onTwitterResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_friend_activity);
		resources = getResources();
		toastHelper = ToastHelper.getInstance(this);
		initViews();
		
		// The model and AuthorizeModel are built before initList and bindListeners. The adapter
		// exists before the position resets at the end of onCreate.
		this.friendModel = new FriendListModel(this);
		shareHelper = new AuthorizeModel(this, handler);
		
		initList();
		bindListeners();
	
		this.suggestions = new ArrayList<FriendItem>();
		listView.setPullLoadEnable(false);
		handler.sendEmptyMessageDelayed(2, 500);
		friendAdapter.setSelectedPosition(-1);
		friendAdapter.setPressedPosition(-1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		AppLogger.error("SuggestFriendsActivity", "onCreateOptionsMenu");
		// Reuses the nickname menu, which is why the handled item id below is nickname_done.
		getSupportMenuInflater().inflate(R.menu.nickname_actionbar, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		friendAdapter = null;
		listView = null;
		if (null != shareHelper) {
			shareHelper.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.nickname_done:
			// Starts fetching followings from the server. It then clears the back stack down to
			// MainActivity and finishes this screen.
			OwnFollowingModel openhelper = BaseModel.getInstance(OwnFollowingModel.class);
			openhelper.startGetFollowingsFromServer();
			
			Intent decrease = new Intent(this, MainActivity.class);
			decrease.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(decrease);
			finish();
			break;
			
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The handler is registered in onStart and unregistered in onStop, so model callbacks
		// reach it only while the screen is visible.
		friendModel.registerHandler(this.handler);
	}

	@Override
	public void onStop() {
		super.onStop();
		friendModel.unregisterHandler(this.handler);
	}
}
