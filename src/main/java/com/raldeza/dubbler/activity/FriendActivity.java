/*
 * Shows a paged list of users whose kind is picked by an intent extra (followers, followings,
 * listeners, likers, suggestions, Facebook or Twitter friends), and lets the suggestion page
 * switch into a server-side name search. onCreate reads the extras, builds the action bar and a
 * list with a header and footer for that kind, and registers one FriendHandler with the request
 * models. loadPage asks for currentPage of the current listType, and handleMessage matches each
 * reply against listType and currentPage, merges pages into friendList and updates the adapter,
 * load-more, empty and loading views. Entering search parks the suggestion rows and hasMore in
 * savedFriendList and savedHasMore, and cancelSearch puts them back. Keyboard visibility comes
 * from the IME layout callbacks and decides whether the soft input is toggled or hidden.
 */
package com.raldeza.dubbler.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.model.authorize.AuthorizeModel;
import com.raldeza.dubbler.model.friend_list.FriendItem;
import com.raldeza.dubbler.model.friend_list.FriendListAdapter;
import com.raldeza.dubbler.model.friend_list.FriendListModel;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.DateFormatter;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.view.DbIMERelativeLayout;
import com.raldeza.dubbler.view.IntPairListener;
import com.raldeza.dubbler.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the title bar, header, footer and search views, and as the
 * IntPairListener that the IME layout calls to report keyboard state.
 */
public class FriendActivity extends StatisticsActivity implements
        View.OnClickListener, IntPairListener {
    /**
     * The handler is built here, before onCreate, because onCreate passes it to AuthorizeModel and
     * registers it with both list models.
     */
    public FriendActivity() {
        pageSize = 20;
        handler = new FriendHandler(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The intent is only used by the Facebook and Twitter branches, which reopen this same
        // activity with a different list type.
        Intent intent = new Intent(this, FriendActivity.class);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (id) {
        case R.id.left_btn:
            finish();
            break;
        case R.id.right_btn:
            // Jumps to the first row and then starts the list's own refresh.
            listView.setSelection(0);
            listView.startRefresh();
            break;
        case R.id.friend_fb_invite_button:
            // An invite needs a connected Facebook session whose token has not expired; otherwise
            // authorization runs first and inviteCallback gets its outcome.
            if (!UserPreferences.getInstance().isConnectFacebook() || UserPreferences.getInstance().isFacebookTokenExpired()) {
                snsHelper.authorizeFacebook(this, inviteCallback);
            } else {
                inviteFacebookFriends();
            }
            break;
        case R.id.search_clear_icon_top:
            // Clearing keeps the screen in search mode and only empties the results and the field;
            // the keyboard is toggled only when it is not already up, because toggleSoftInput
            // would otherwise hide it.
            adapter.setItems(null);
            searchClearIcon.setVisibility(View.INVISIBLE);
            hideSearchFooter();
            searchEdit.setText("");
            searchEdit.requestFocus();
            if (!keyboardShown) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            break;
        case R.id.search_cancel_btn_top:
            cancelSearch();
            break;
        case R.id.search_footer_region:
        case R.id.search_btn:
            // Both the footer row and its search icon start the same server search; nothing is
            // sent for an empty keyword.
            if (searchKeyword.length() == 0)
                break;// do not search an empty string

            StatisticsEvent event = new StatisticsEvent();
            event.identifier = "find.search";
            event.sample = 1;
            event.extra1 = searchKeyword;
            StatisUtils.formatEvent(event);

            searchEdit.clearFocus();
            // The keyboard can only be hidden through a window token, so this needs a focused view
            // as well as keyboardShown.
            if (keyboardShown && imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // A new search starts from an empty list: hasItems is cleared so the empty state is
            // right and a later load-more does not move past page 1, and the footer shows a
            // spinner and the searching text until handleMessage replaces them.
            listView.setLastRefreshTime(-1);
            adapter.setItems(null);
            hasItems = false;
            updateLoadMoreState();
            loadPage(true);
            footerProgressBar.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.INVISIBLE);
            footerText.setText(getResources().getString(
                    R.string.friend_searching));
            searchEdit.clearFocus();
            // friendIndexMap, footerText and footerProgressBar exist only after addSearchFooter,
            // which initListView calls only for the suggestion list, the one list type from which
            // search is entered.
            friendIndexMap.clear();
            break;
        case R.id.search_edt_header:
            // Entering search hides titleBar, so this check stops a second tap from copying the
            // search results over savedFriendList.
            if (titleBar.getVisibility() == View.VISIBLE) {
                // With listType switched to search, a suggestion reply still in flight no longer
                // matches listType and handleMessage drops it.
                listType = R.id.search_friend_from_server;
                savedFriendList = friendList;
                adapter.setItems(null);
                adapter.setShowDivider(false);
                resetAdapterState();
                searchTopLayout.setVisibility(View.VISIBLE);
                searchCancelButton.setVisibility(View.VISIBLE);
                searchClearIcon.setVisibility(View.INVISIBLE);
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                if (!keyboardShown) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                headerSearchRegion.setVisibility(View.GONE);
                headerSearchEdit.setVisibility(View.GONE);
                selectRegion.setVisibility(View.GONE);
                facebookRegion.setVisibility(View.GONE);
                twitterRegion.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                suggestionRegion.setVisibility(View.GONE);
                findLoadingLayout.setVisibility(View.INVISIBLE);
                findLoadingImage.setVisibility(View.INVISIBLE);
                footerView.setOnClickListener(this);
                listView.stopRefresh();
                refreshing = false;
                // hasMore is parked so cancelSearch can restore the suggestion paging, and is set
                // false so no load-more happens before the first search reply.
                savedHasMore = hasMore;
                hasMore = false;
                updateLoadMoreState();
                searchEdit
                        .addTextChangedListener(new FriendFilterTextWatcher(
                                this));
            }
            break;
        case R.id.facebook_reg:

            // Facebook tests !isConnectFacebook and Twitter tests isConnectTwitter, so the two
            // branches come in opposite order.
            if (!UserPreferences.getInstance().isConnectFacebook()) {
                // show dialog to connect Facebook
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage(
                                R.string.widget_facebook_alert_message)
                        .setPositiveButton(
                                R.string.widget_alert_btn_connect,
                                new FacebookBindListener(this))
                        .setNegativeButton(
                                R.string.friend_cancel,
                                new EmptyDialogListener(this)).create();
                alertDialog.show();
            } else {

                // event is in scope from the search case, since a switch body is one block, but is
                // not assigned on this path, so it is created again here.
                event = new StatisticsEvent();
                event.identifier = "find.sns";
                event.sample = 1;
                event.extra1 = "fb";
                StatisUtils.formatEvent(event);

                // With no "user id" extra, readIntentExtras in the new activity falls back to the
                // own user id, so the SNS list belongs to the current user.
                intent.putExtra("friendlist type",
                        R.id.get_sns_facebook_friend);
                startActivity(intent);
            }

            break;
        case R.id.twitter_reg:
            if (UserPreferences.getInstance().isConnectTwitter()) {
                event = new StatisticsEvent();
                event.identifier = "find.sns";
                event.sample = 1;
                event.extra1 = "tw";
                StatisUtils.formatEvent(event);

                intent
                        .putExtra("friendlist type",
                                R.id.get_sns_twitter_friend);
                startActivity(intent);
            } else {
                // show dialog to connect Twitter
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage(
                                R.string.widget_twitter_alert_message)
                        .setPositiveButton(
                                R.string.widget_alert_btn_connect,
                                new TwitterBindListener(this))
                        .setNegativeButton(
                                R.string.friend_cancel,
                                new FriendDialogClickListener(this)).create();
                alertDialog.show();

            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Call order matters: the layout must be set before any findViewById, listType must be read
     * before initTitleBar and initListView switch on it, and followingModel must exist before
     * initListView reads its last refresh time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_activity);
        imeLayout = (DbIMERelativeLayout) findViewById(R.id.friend_activity_rl);
        imeLayout.setSoftKeyboardStatusListener(this);

        // friendRequester is built for this activity, while followingModel is obtained through
        // BaseModel.getInstance.
        friendRequester = new FriendListModel(this);
        followingModel = BaseModel.getInstance(OwnFollowingModel.class);
        snsHelper = new AuthorizeModel(this, handler);
        currentPage = 1;
        readIntentExtras();
        initTitleBar();
        initListView();
        updateLoadMoreState();
        // Any pending 9001 message is removed before another is queued 400 ms later, so at most
        // one is waiting for FriendHandler.
        handler.removeMessages(9001);
        handler.sendEmptyMessageDelayed(9001, 400);
        friendRequester.registerHandler(handler);
        followingModel.registerHandler(handler);
        utilsHelper = ToastHelper.getInstance(getApplicationContext());

        // Runs after initListView because the adapter is created there.
        resetAdapterState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image handlers that onStop released with the row bitmaps are registered again on
        // every resume.
        adapter.registerHandlers();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.releaseViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The search action view is added only on the suggestion and search lists; the collapse
        // flag lets it show as an icon until expanded.
        if (listType == R.id.get_suggest_list_from_server
                || listType == R.id.search_friend_from_server) {
            FriendSearchView sv = new FriendSearchView(this, getSupportActionBar()
                    .getThemedContext());
            sv.setQueryHint(getResources().getText(R.string.friend_search));
            sv.setOnQueryTextListener(new SearchQueryListener(this));
            sv.setOnCloseListener(new SearchCloseListener(this));
            sv.setOnSearchClickListener(new SearchViewClickListener(this));
            menu.add(R.string.friend_menu_title)
                    .setIcon(R.drawable.android_db_actionbar_search_ic_selector)
                    .setActionView(sv).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId,
            com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // While searching, the home button leaves search mode instead of closing the screen;
            // super is called on both paths.
            if (listType == R.id.search_friend_from_server) {
                cancelSearch();
            } else {
                finish();
            }
            break;
        default:
            break;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both delayed message kinds are removed so FriendHandler does no work for this activity
        // once it is destroyed.
        handler.removeMessages(9002);
        handler.removeMessages(9001);
        adapter.unregisterHandlers();
        // Each registerHandler done in onCreate is undone here, and snsHelper's resources are
        // released when it exists.
        friendRequester.unregisterHandler(handler);
        followingModel.unRegisterHandler(handler);
        if (snsHelper != null) {
            snsHelper.release();
        }
    }

    /**
     * read the extras to determine the list type
     */
    private void readIntentExtras() {
        // If there is no intent, listType keeps its field default (the suggestion list) and every
        // user id stays 0.
        Intent intent = getIntent();
        if (intent != null) {
            listType = intent.getIntExtra("friendlist type",
                    R.id.get_suggest_list_from_server);

            ownUserId = UserPreferences.getInstance().getUserId();
            // A missing "user id" extra means the own user.
            long id = intent.getLongExtra("user id", ownUserId);
            // For listeners and likers the id is the target of the request and profileUserId
            // becomes the own id, so updateLoadingState still manages empty and loading views for
            // these lists.
            if (listType == R.id.get_listeners_from_server
                    || listType == R.id.get_likers_from_server) {
                targetUserId = id;
                profileUserId = ownUserId;
            } else {
                profileUserId = id;
            }
            // Example: a followings list opened with the own id becomes the own followings list,
            // which is served by OwnFollowingModel rather than paged server calls.
            if (profileUserId == ownUserId
                    && listType == R.id.get_others_followings_from_server)
                listType = R.id.get_own_followings_from_local;
        }
    }

    /**
     * init the title bar and the action bar
     */
    private void initTitleBar() {
        // The in-layout title bar and search bar start hidden, and the action bar carries the
        // title; titleText is filled too so both show the same string.
        titleBar = (RelativeLayout) findViewById(R.id.friend_title_bar);
        titleText = (TextView) findViewById(R.id.topbar_title_textView);
        leftButton = titleBar.findViewById(R.id.left_btn);
        rightButton = (ImageView) titleBar.findViewById(R.id.right_btn);
        rightButton.setImageResource(R.drawable.top_bar_refresh_btn);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        searchTopLayout = (RelativeLayout) findViewById(R.id.search_top);
        searchCancelButton = (Button) findViewById(R.id.search_cancel_btn_top);
        searchClearIcon = (ImageView) findViewById(R.id.search_clear_icon_top);
        searchEdit = (EditText) findViewById(R.id.search_edt_top);

        // max length of searchEdit
        InputFilter[] f = { new InputFilter.LengthFilter(50) };
        searchEdit.setFilters(f);

        searchCancelButton.setOnClickListener(this);
        searchClearIcon.setOnClickListener(this);

        titleBar.setVisibility(View.GONE);
        searchTopLayout.setVisibility(View.GONE);
        searchCancelButton.setVisibility(View.GONE);
        searchClearIcon.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);

        actionBar = getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon(R.drawable.an_db_actionbar_logo);
        // The refresh button is hidden for suggestions and SNS friends; the search type gets no
        // title here.
        switch (listType) {
        case R.id.get_listeners_from_server:
            actionBar.setTitle(R.string.friend_listener_title);
            titleText.setText(R.string.friend_listener_title);
            break;
        case R.id.get_followers_from_server:
            actionBar.setTitle(R.string.friend_follower_title);
            titleText.setText(R.string.friend_follower_title);
            break;
        case R.id.get_likers_from_server:
            actionBar.setTitle(R.string.friend_liked_title);
            titleText.setText(R.string.friend_liked_title);
            break;
        case R.id.get_suggest_list_from_server:
            actionBar.setTitle(R.string.friend_find_title);
            titleText.setText(R.string.friend_find_title);
            rightButton.setVisibility(View.INVISIBLE);
            break;
        case R.id.get_sns_facebook_friend:
            actionBar.setTitle(R.string.friend_facebook_title);
            titleText.setText(R.string.friend_facebook_title);
            rightButton.setVisibility(View.INVISIBLE);
            break;
        case R.id.get_sns_twitter_friend:
            actionBar.setTitle(R.string.friend_twitter_title);
            titleText.setText(R.string.friend_twitter_title);
            rightButton.setVisibility(View.INVISIBLE);
            break;
        case R.id.get_own_followings_from_local:
        case R.id.get_others_followings_from_server:
            actionBar.setTitle(R.string.friend_following_title);
            titleText.setText(R.string.friend_following_title);
            break;
        }
    }

    /**
     * init the list of friend list view
     */
    private void initListView() {
        // init the listview
        listView = (RefreshListView) findViewById(R.id.friend_listview);

        // Must run before any updateLoadingState call, which touches the empty and loading views
        // found here.
        initFindLoadingViews();

        // add different headers
        switch (listType) {
        case R.id.get_suggest_list_from_server:
            addSuggestHeader();
            addSearchFooter();
            break;
        case R.id.get_sns_facebook_friend:
            addFacebookInviteHeader();
            break;
        default:
            break;
        }

        // init the adapter
        adapter = new FriendListAdapter(this.getApplicationContext());
        listView.setAdapter(adapter);

        // Only the own followings list has a stored refresh time; every other list starts with -1.
        long lastRefreshTime = -1;
        if (listType == R.id.get_own_followings_from_local) {
            lastRefreshTime = followingModel.getLastRefreshTime();
        }
        listView.setLastRefreshTime(lastRefreshTime);
        adapter
                .setShowDivider(listType == R.id.get_suggest_list_from_server);

        // set up listener for list view
        listView.setRefreshListViewListener(new LoadMoreListener(this));
        listView.setOnScrollListener(new FriendListScrollListener(this));
    }

    private void initFindLoadingViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.friend_loading_empty);
        emptyLayout.setVisibility(View.GONE);
        findLoadingLayout = (RelativeLayout) findViewById(R.id.friend_find_loading_rl);
        findLoadingImage = (ImageView) findViewById(R.id.friend_find_loading_refresh_bg);
        findLoadingText = (TextView) findViewById(R.id.friend_find_loading_text);
        findLoadingLayout.setVisibility(View.INVISIBLE);
        findLoadingImage.setVisibility(View.INVISIBLE);
        findLoadingText.setVisibility(View.INVISIBLE);
    }

    /**
     * The adapter's page and source type follow listType, except that the own followers list gets
     * source type -2 in place of listType.
     */
    final void resetAdapterState() {
        adapter.setPageType(listType);
        adapter.setSourceType(listType);
        if (listType == R.id.get_followers_from_server
                && profileUserId == ownUserId) {
            adapter.setSourceType(-2);
        }
    }

    /**
     * Called before updateLoadMoreState in handleMessage, so for the own lists the load-more
     * switch turned off here is turned back on when hasMore is true. Example: the own followers
     * list gets 20 rows with arg2 > 0, so hasMore is true; this method disables pull-load, then
     * updateLoadMoreState enables it again.
     */
    final void updateLoadingState() {

        if (profileUserId != ownUserId) {
            // only the own lists show the loading and empty views
            return;
        }

        switch (listType) {
        case R.id.get_own_followings_from_local:
        case R.id.get_listeners_from_server:
        case R.id.get_likers_from_server:
        case R.id.get_followers_from_server:
        case R.id.get_sns_facebook_friend:
        case R.id.get_sns_twitter_friend:
            if (hasItems) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            listView.setPullLoadEnable(false);
            listView.setLoadMoreViewVisible(false);
            findLoadingLayout.setVisibility(View.INVISIBLE);
            findLoadingImage.setVisibility(View.INVISIBLE);
            findLoadingText.setVisibility(View.INVISIBLE);
            break;
        case R.id.get_suggest_list_from_server:
            if (suggestLoading) {
                findLoadingLayout.setVisibility(View.VISIBLE);
                findLoadingImage.setVisibility(View.VISIBLE);
                findLoadingText.setVisibility(View.VISIBLE);
                startLoadingAnimation();
            } else {
                // Clearing the bitmap also drops the animation drawable that startLoadingAnimation
                // set.
                findLoadingImage.setImageBitmap(null);
                findLoadingLayout.setVisibility(View.INVISIBLE);
                findLoadingImage.setVisibility(View.INVISIBLE);
                findLoadingText.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            break;
        }
    }

    final void startLoadingAnimation() {
        findLoadingImage
                .setImageResource(R.drawable.feed_item_downloading_anim_icon);
        // The cast needs feed_item_downloading_anim_icon to be an animation-list drawable; any
        // other drawable throws ClassCastException.
        AnimationDrawable bgAnimation = (AnimationDrawable) findLoadingImage
                .getDrawable();
        bgAnimation.start();
        findLoadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * add facebook invite header to listview
     */
    private void addFacebookInviteHeader() {
        headerView = View.inflate(this, R.layout.friend_invite_header, null);
        listView.addHeaderView(headerView);
        headerView.setVisibility(View.VISIBLE);
        fbInviteButton = (RelativeLayout) headerView
                .findViewById(R.id.friend_fb_invite_button);
        fbInviteButton.setOnClickListener(this);
    }

    /**
     * 判断是否需要登录facebook的回调
     */
    AuthorizeCallback inviteCallback = new FriendSnsCallback(this);

    /**
     * facebook invite dialog
     */
    public void inviteFacebookFriends() {

        // Opens the Facebook "apprequests" dialog with the invite text as its message; any
        // exception, including one from getting the Facebook object, is only logged and the user
        // sees nothing.
        try {
            Bundle param = new Bundle();
            String facebookInviteBaseText = this.getResources()
                    .getString(R.string.facebook_invite_text);
            param.putString("message", facebookInviteBaseText);

            ActivityHelper.getInstance().getFacebook().dialog(
                    this,
                    "apprequests",
                    param,
                    new FacebookInviteDialogListener(this));
        } catch (Exception e) {
            AppLogger.error("InviteFriend",
                    ">>>>>>>>>>invite Facebooker failed!");
        }
    }

    private View headerView;
    View footerView;

    /**
     * The header search field is not focusable, so a tap on it is a click that reaches onClick's
     * search_edt_header case instead of opening the keyboard inside the header.
     */
    private void addSuggestHeader() {
        headerView = View.inflate(this, R.layout.friend_header, null);
        listView.addHeaderView(headerView);
        headerView.setVisibility(View.VISIBLE);
        headerSearchRegion = (RelativeLayout) headerView
                .findViewById(R.id.search_region_header);
        headerSearchEdit = (EditText) headerSearchRegion
                .findViewById(R.id.search_edt_header);
        selectRegion = (LinearLayout) headerView.findViewById(R.id.select_reg);
        facebookRegion = (RelativeLayout) selectRegion
                .findViewById(R.id.facebook_reg);
        twitterRegion = (RelativeLayout) selectRegion
                .findViewById(R.id.twitter_reg);

        // suggestionRegion is looked up on the activity layout, not inside the header.
        suggestionRegion = (RelativeLayout) findViewById(R.id.suggestion_reg);

        headerSearchRegion.setVisibility(View.GONE);
        headerSearchEdit.setVisibility(View.GONE);
        suggestionRegion.setVisibility(View.VISIBLE);

        headerSearchEdit.setFocusable(false);
        headerSearchEdit.setFocusableInTouchMode(false);
        headerSearchEdit.setOnClickListener(this);
        facebookRegion.setOnClickListener(this);
        twitterRegion.setOnClickListener(this);
    }

    /**
     * The lists and the index map are created only here, so search, cancelSearch and the page
     * merge in handleMessage depend on the suggestion list type having run this.
     */
    private void addSearchFooter() {
        savedFriendList = new ArrayList<FriendItem>();
        friendList = new ArrayList<FriendItem>();
        friendIndexMap = new HashMap<Long, Integer>();

        footerView = View.inflate(this, R.layout.friend_search_footer, null);
        // The footer is added as a non-selectable row and starts fully hidden.
        listView.addFooterView(footerView, null, false);
        footerBgRegion = (RelativeLayout) footerView
                .findViewById(R.id.search_footer_bg_reg);
        footerText = (TextView) footerView.findViewById(R.id.search_content_text);
        searchBtn = (ImageView) footerView
                .findViewById(R.id.search_btn);
        footerProgressBar = (ProgressBar) footerView
                .findViewById(R.id.friend_footer_progressbar);
        footerText.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        footerProgressBar.setVisibility(View.GONE);
        footerBgRegion.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Load-more visibility and pull-load both follow hasMore; pull-to-refresh is turned off for
     * the suggestion and search lists and is not turned back on here.
     */
    final void updateLoadMoreState() {
        listView.setLoadMoreViewVisible(hasMore);
        listView.setPullLoadEnable(hasMore);
        if (listType == R.id.get_suggest_list_from_server
                || listType == R.id.search_friend_from_server) {
            listView.setPullRefreshEnable(false);
        }
    }

    /**
     * Re-arms the footer as a clickable "search for" row, since handleMessage makes it unclickable
     * when it shows the no-result text.
     */
    final void showSearchFooter() {
        if (listType == R.id.search_friend_from_server) {
            footerView.setVisibility(View.VISIBLE);
            footerBgRegion.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.INVISIBLE);
            footerView.setClickable(true);
            searchBtn.setClickable(true);
            footerText.setText(getString(R.string.friend_search_for) + " \""
                    + searchKeyword + "\"");
            footerText.setTextColor(getResources().getColorStateList(
                    R.color.friend_search_text_selector));
            footerView.setOnClickListener(this);
            searchBtn.setOnClickListener(this);
        }
    }

    final void hideSearchFooter() {
        footerText.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        footerProgressBar.setVisibility(View.GONE);
        footerBgRegion.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Leaves search mode. If suggestions never arrived (suggestLoading still true), page 1 is
     * requested again; otherwise the saved rows and hasMore come back, and a 9002 message is
     * queued 2 ms later after any pending one is removed.
     */
    final void cancelSearch() {
        searchEdit.clearFocus();
        searchEdit.setText(null);
        if (keyboardShown && getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // listType is restored before resetAdapterState, which reads it.
        listType = R.id.get_suggest_list_from_server;
        hasMore = savedHasMore;
        // savedHasMore is cleared so a later entry into search saves a fresh value.
        savedHasMore = false;
        resetAdapterState();
        adapter.setShowDivider(true);
        searchTopLayout.setVisibility(View.GONE);
        searchCancelButton.setVisibility(View.GONE);
        searchClearIcon.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        headerSearchEdit.setVisibility(View.VISIBLE);
        suggestionRegion.setVisibility(View.VISIBLE);
        selectRegion.setVisibility(View.VISIBLE);
        facebookRegion.setVisibility(View.VISIBLE);
        twitterRegion.setVisibility(View.VISIBLE);
        hideSearchFooter();
        adapter.setItems(null);
        if (suggestLoading) {
            updateLoadingState();
            loadPage(true);
        } else {
            friendList = savedFriendList;
            updateLoadMoreState();
            adapter.setItems(friendList);
            handler.removeMessages(9002);
            handler.sendEmptyMessageDelayed(9002, 2);
        }
    }

    /**
     * request the list
     * 
     * @param refresh
     *            whether the request is to refresh or load the next page
     */
    void loadPage(boolean refresh) {
        // A refresh always asks for page 1; a load-more moves on only when rows exist, so after an
        // empty or failed first page the same page is asked again.
        if (refresh) {
            currentPage = 1;
        } else {
            if (hasItems) {
                currentPage++;
            }
            listView.setLoadMoreViewVisible(hasMore);
        }

        // The page size is 20 in every call, but listeners and likers take the page before the
        // size; the own followings list ignores currentPage and goes through followingModel.
        switch (listType) {
        case R.id.get_followers_from_server:// followers
            friendRequester.getFollowers((int) profileUserId, 20,
                    currentPage);
            break;
        case R.id.get_sns_facebook_friend:// facebook
            friendRequester.getSnsFriends(20, currentPage, 1);
            break;
        case R.id.get_sns_twitter_friend:// twitter
            friendRequester.getSnsFriends(20, currentPage, 2);
            break;
        case R.id.get_suggest_list_from_server:// recommend list
            friendRequester.getSuggestList(20, currentPage, 2);
            break;
        case R.id.search_friend_from_server:// search list
            friendRequester.searchFriends(searchKeyword, 20, currentPage, 1);
            break;
        case R.id.get_listeners_from_server:// listeners
            friendRequester.getListeners((int) targetUserId, currentPage,
                    20);
            break;
        case R.id.get_likers_from_server:// likers
            friendRequester.getLikers((int) targetUserId, currentPage,
                    20);
            break;
        case R.id.get_own_followings_from_local:
            followingModel.startGetFollowingsFromServer();
            break;
        case R.id.get_others_followings_from_server:
            friendRequester.getFollowings((int) profileUserId, 20,
                    currentPage);
            break;
        }

    }

    /**
     * handle the messages of the list requests
     * 
     * @param msg
     */
    void handleMessage(Message msg) {
        // Replies carry the list type and page they answer, and only those matching the current
        // listType and currentPage change the list, so replies for an earlier type or page are
        // dropped.
        if (msg == null) {
            return;
        }

        // Error replies carry the list type in arg1 and the page in arg2; a failed first page
        // stops the refresh, a failed later page stops load-more and hides its view.
        if (msg.what == R.id.friend_get_list_error && listType == msg.arg1
                && currentPage == msg.arg2) {
            if (currentPage == 1) {
                listView.stopRefresh();
                refreshing = false;
            } else {
                listView.stopLoadMore();
                listView.setLoadMoreViewVisible(false);
            }
        } else if (listType == R.id.get_own_followings_from_local) {
            handleOwnFollowingMessage(msg);
        } else if (listType == msg.what && currentPage == msg.arg1) {

            if (currentPage == 1) {
                listView.stopRefresh();
                refreshing = false;
            } else {
                listView.stopLoadMore();
            }

            // A null result empties the list and turns off paging.
            if (msg.obj == null) {
                hasItems = false;
                hasMore = false;
                adapter.setItems(null);
                listView.setLastRefreshTime(DateFormatter.getCurrentTime());
                updateLoadingState();
                updateLoadMoreState();
            } else {
                // The rows are copied into a new list, so later page merges change this activity's
                // list and not the one in the message.
                ArrayList<FriendItem> tmp = new ArrayList<FriendItem>(
                        (ArrayList<FriendItem>) msg.obj);
                if (msg.arg2 > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                // A page of fewer than 20 rows is treated as the last one even if arg2 says more.
                // Example: arg2 = 1 with 13 rows leaves hasMore false.
                if (tmp == null || tmp.size() < 20) {
                    hasMore = false;
                }
                if (currentPage == 1) {
                    friendList = tmp;
                } else {
                    // Later pages are appended without rows already in the list, using FriendItem
                    // equality.
                    for (FriendItem item : tmp) {
                        if (!friendList.contains(item)) {
                            friendList.add(item);
                        }
                    }
                }
                if (friendList == null || friendList.size() == 0) {
                    hasItems = false;
                } else {
                    hasItems = true;
                }

                // suggestLoading is cleared only by a non-null suggestion reply; cancelSearch and
                // updateLoadingState read it.
                if (listType == R.id.get_suggest_list_from_server) {
                    suggestLoading = false;
                }

                if (listType == R.id.search_friend_from_server) {
                    footerProgressBar.setVisibility(View.GONE);
                    searchBtn.setVisibility(View.INVISIBLE);
                    // An empty search result shows the no-result text in the footer and makes it
                    // unclickable; results hide the footer.
                    if (!hasItems) {
                        showSearchFooter();
                        footerText
                                .setText(R.string.friend_search_no_result);
                        footerText.setTextColor(getResources().getColor(
                                R.color.search_hint_color));
                        searchBtn.setVisibility(View.GONE);
                        footerView.setClickable(false);
                        searchBtn.setClickable(false);
                    } else {
                        hideSearchFooter();
                    }
                }
                adapter.setItems(friendList);
                listView.setLastRefreshTime(DateFormatter.getCurrentTime());
                updateLoadingState();
                // SNS friend lists get pull-to-refresh turned off after every load.
                if (listType == R.id.get_sns_facebook_friend
                        || listType == R.id.get_sns_twitter_friend) {
                    listView.setPullRefreshEnable(false);
                }
                updateLoadMoreState();
            }
        } else if (listType == R.id.search_friend_from_server
                && msg.what == R.id.get_suggest_list_from_server) {
        }
    }

    /**
     * Handles the three message kinds from OwnFollowingModel; rows are always read back from the
     * model, not from the message.
     */
    private void handleOwnFollowingMessage(Message msg) {
        switch (msg.what) {
        // A server fetch finished: the refresh stops and the model's rows and refresh time are
        // shown.
        case R.id.get_own_followings_from_server:
            listView.stopRefresh();
            refreshing = false;
            friendList = (ArrayList<FriendItem>) followingModel
                    .getFollowingFriends();
            listView.setLastRefreshTime(followingModel.getLastRefreshTime());
            if (friendList == null || friendList.size() == 0) {
                hasItems = false;
            } else {
                hasItems = true;
            }
            updateLoadingState();
            adapter.setItems(friendList);
            break;
        case R.id.get_own_followings_from_local:
            refreshing = false;
            if (msg.arg1 == -1) {
            }
            // A local read finished: an empty cache starts a silent refresh instead of showing an
            // empty list.
            friendList = (ArrayList<FriendItem>) followingModel
                    .getFollowingFriends();
            if (friendList == null || friendList.size() == 0) {
                listView.startRefreshSilently();
            } else {
                adapter.setItems(friendList);
                hasItems = true;
                updateLoadingState();
            }
            break;
        case R.id.own_following_err:
            // An error stops the refresh only when the failed operation was the server fetch.
            if (msg.arg1 == R.id.get_own_followings_from_server) {
                listView.stopRefresh();
            }
            break;
        }
    }

    /************************************************************************
     * 
     * Activity elements
     * 
     ***********************************************************************/
    /**
     * handler related const
     */
    private Handler handler;

    /**
     * view elements
     */
    private DbIMERelativeLayout imeLayout;
    RelativeLayout titleBar;
    private ActionBar actionBar;
    private View leftButton;
    private ImageView rightButton;
    private TextView titleText;
    private RelativeLayout fbInviteButton;

    private RelativeLayout emptyLayout;
    private RelativeLayout searchTopLayout;
    private Button searchCancelButton;
    ImageView searchClearIcon;
    EditText searchEdit;
    RefreshListView listView;

    RelativeLayout findLoadingLayout;
    ImageView findLoadingImage;
    TextView findLoadingText;

    RelativeLayout suggestionRegion;

    RelativeLayout headerSearchRegion;
    EditText headerSearchEdit;
    ImageView searchBtn;
    LinearLayout selectRegion;
    RelativeLayout facebookRegion;
    RelativeLayout twitterRegion;
    private RelativeLayout footerBgRegion;
    ProgressBar footerProgressBar;
    TextView footerText;

    /**
     * populate elements
     */
    int listType = R.id.get_suggest_list_from_server;
    private long ownUserId = 0;
    private long profileUserId = 0;
    private long targetUserId = 0;
    FriendListAdapter adapter;
    ArrayList<FriendItem> friendList;
    /**
     * Holds the suggestion rows while search results are in friendList.
     */
    ArrayList<FriendItem> savedFriendList; // store the suggestion info for
                                           // search
    HashMap<Long, Integer> friendIndexMap;

    /**
     * paging related const
     */
    boolean refreshing = false;
    private int currentPage = 1;
    private final int pageSize;
    boolean hasMore = false;
    /**
     * Holds the suggestion paging flag while search mode forces hasMore false.
     */
    boolean savedHasMore = false; // store the hasMore info for search
    private boolean hasItems = false;
    /**
     * True until the first suggestion page arrives; it decides whether the loading animation shows
     * and whether cancelSearch requests again.
     */
    boolean suggestLoading = true;
    /**
     * Updated by the IME layout callbacks and read before each keyboard toggle or hide.
     */
    boolean keyboardShown = false;
    private FriendListModel friendRequester;
    OwnFollowingModel followingModel;
    AuthorizeModel snsHelper;
    ToastHelper utilsHelper;

    /**
     * search related string
     */
    String searchKeyword;

    /**
     * The IME layout reports a changed position as the keyboard gone and a reset position as the
     * keyboard shown.
     */
    @Override
    public void onPositionChanged(int offset, int baseline) {
        keyboardShown = false;
    }

    @Override
    public void onPositionReset(int offset, int baseline) {
        keyboardShown = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 333 goes to the Facebook handler and 101 to the Twitter one; other results
        // are ignored, and super is not called.
        if (requestCode == 333) {
            snsHelper.onFacebookResult(requestCode, resultCode, data);
        } else if (requestCode == 101) {
            snsHelper.onTwitterResult(requestCode, resultCode, data);

        }
    }
}
