/*
 * Shows a pull-to-refresh feed list that mixes two shared model lists: feeds from FeedList and
 * pending or finished entries from FateFeedList. mergeFeeds rebuilds displayFeeds, the list the
 * adapter shows, with fate entries first and feeds after, then updates the empty view.
 * onActivityCreated sets up views, models and listeners once and registers one FeedListHandler
 * with every model and dispatcher, so their results come back through it; onDestroy removes those
 * registrations. In try-it mode the list loads default feeds, and pulling leads to the try-it
 * login screen. Otherwise it loads the local cache first, and the handler then starts a silent
 * list refresh.
 */
package com.raldeza.dubbler.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.FriendActivity;
import com.raldeza.dubbler.activity.LoginActivity;
import com.raldeza.dubbler.activity.NotifyCenterActivity;
import com.raldeza.dubbler.activity.TryItLoginActivty;
import com.raldeza.dubbler.adapter.FeedListAdapter;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.dispatcher.CommentDispatcher;
import com.raldeza.dubbler.dispatcher.LikeDispatcher;
import com.raldeza.dubbler.dispatcher.ListenerDispatcher;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.fate_comment_list.FateFeedCommentList;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.model.feed_list.FateFeedList;
import com.raldeza.dubbler.model.feed_list.FeedList;
import com.raldeza.dubbler.model.feed_list.LoadState;
import com.raldeza.dubbler.model.new_msg_count.NewMsgCountReceiver;
import com.raldeza.dubbler.model.sound_player.OnlineSoundPlayer;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FeedListFragment extends SherlockFragment {

    /**
     * Set in onCreate and cleared by the first onActivityCreated. Views, models and listeners are
     * therefore wired once per fragment instance, even when the activity is recreated and
     * onActivityCreated runs again.
     */
    private boolean needsInit;
    /**
     * Inflated once and kept. Later onCreateView calls detach it from its old parent and return
     * the same view, so list state survives view re-creation.
     */
    private View rootView;

    SherlockFragmentActivity activity;
    RefreshListView listView;
    private View emptyView;

    FeedListAdapter adapter;

    View findFriendGuideLayout;
    private View findFriendGuideView;

    FeedList feedList;
    FateFeedList fateFeedList;
    TextView newMsgCountView;
    private FateFeedCommentList fateFeedCommentList;
    private LikeDispatcher likeDispatcher;
    private CommentDispatcher commentDispatcher;
    private ListenerDispatcher listenerDispatcher;
    OnlineSoundPlayer soundPlayer;

    /**
     * Replaced on each mergeFeeds with FeedList's current list. The handler reads its size to
     * derive the load-more statistics page.
     */
    List<Feed> feeds = new ArrayList<Feed>();
    /**
     * Fate feeds kept by the last mergeFeeds, refilled in place; isFeedEmpty reads its size.
     */
    private List<FateFeed> fateFeeds = new ArrayList<FateFeed>();
    /**
     * The same list instance is passed to every FeedListAdapter. mergeFeeds therefore clears and
     * refills it rather than reassigning it, and the adapter shows the new contents after
     * notifyDataSetChanged.
     */
    private List<Feed> displayFeeds = new ArrayList<Feed>();
    boolean isTryIt;
    /**
     * Read by TryItRefreshListener: the first onRefresh in try-it mode only clears this flag, and
     * later ones stop the list and open the try-it login.
     */
    boolean firstRefresh = true;

    /**
     * Created with the fragment and registered with every model and dispatcher. It holds this
     * fragment and calls its package-private members.
     */
    private Handler handler = new FeedListHandler(this);

    /**
     * Posts to the list view's message queue, so the selection reset runs after work already
     * queued there, such as the layout that follows notifyDataSetChanged.
     */
    final void postListRefresh() {
        listView.post(new ResetSelectionRunnable(this));
    }

    final void openTryItLogin() {
        startActivity(new Intent(activity, TryItLoginActivty.class));
    }

    /**
     * Both modes allow pull-to-refresh only and hide load-more at first; they differ only in the
     * listener. The server-result handler later enables load-more when arg1 is nonzero.
     */
    private void setPullListeners() {
        if (isTryIt) {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
            listView.setLoadMoreViewVisible(false);
            listView.setRefreshListViewListener(new TryItRefreshListener(this));
        } else {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
            listView.setLoadMoreViewVisible(false);
            listView.setRefreshListViewListener(new FeedRefreshListener(this));
        }
        // 刷新时间
        listView.setLastRefreshTime(feedList.getRefreshTime());
    }

    /**
     * Depends only on displayFeeds, so it reflects whatever the last mergeFeeds produced. The
     * error handlers call it without merging. An empty list shows the empty view and hides the
     * loading background, the load-more footer and the time line; a non-empty list reverses all
     * four.
     */
    final void updateEmptyView() {
        if (displayFeeds.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setFeedListLoadingBgVisible(false);
            listView.setLoadMoreViewVisible(false);
            listView.setTimeLineVisible(false);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setFeedListLoadingBgVisible(true);
            listView.setLoadMoreViewVisible(true);
            listView.setTimeLineVisible(true);
        }
    }

    /**
     * Stops playback before redrawing the rows with the merged data, then posts the selection
     * reset.
     */
    final void refreshFeedViews() {
        soundPlayer.stop();
        adapter.notifyDataSetChanged();
        postListRefresh();
    }

    /**
     * 1.更新fateFeeds
     * 2.合并Feed和fateFeeds
     */
    final void mergeFeeds() {
        // The last entry's feedId is taken as the lowest loaded id. If there are no feeds, minId
        // stays 0, so any finished fate feed with a non-negative id passes the id check.
        feeds = feedList.getFeedList();

        long minId = 0;
        if (feeds.size() > 0) {
            minId = feeds.get(feeds.size() - 1).feedId;
        }

        List<FateFeed> newFateFeedList = fateFeedList.getFateFeedList();
        fateFeeds.clear();
        // Unfinished fate feeds are always kept. Finished ones are always kept in try-it mode.
        // Otherwise a finished one is dropped if its id is below minId, and it is also dropped
        // when FeedList already holds that id, after that feed's comment, like and read counts are
        // copied into it. Example: feeds with ids 90 down to 50 give minId 50; a finished 40 is
        // dropped, a finished 70 that is present is dropped with its counts copied, and a finished
        // 95 that is absent is kept.
        for (FateFeed f : newFateFeedList) {
            if (f.state == LoadState.FINISHED) {
                if (isTryIt) {
                    fateFeeds.add(f);
                } else {
                    if (f.feedId >= minId) {
                        Feed lowestFeed = feedList.getFeedById(f.feedId);
                        if (lowestFeed == null) {
                            fateFeeds.add(f);
                        } else {
                            // 更新信息
                            f.commentCount = lowestFeed.commentCount;
                            f.likeCount = lowestFeed.likeCount;
                            f.readCount = lowestFeed.readCount;
                        }
                    }
                }
            } else {
                fateFeeds.add(f);
            }
        }

        // Fate feeds come first and FeedList feeds follow.
        displayFeeds.clear();
        displayFeeds.addAll(fateFeeds);
        displayFeeds.addAll(feeds);

        updateEmptyView();
    }

    private void loadDefaultFeeds() {
        feedList.startGetDefault();
    }

    private void loadLocalFeeds() {
        feedList.startGetLocalFeedList();
    }

    final void loadServerFeeds() {
        feedList.startGetServerFeedList();
    }

    final void loadMoreFeeds() {
        feedList.startGetMoreFeedList();
    }

    final void openNotifyCenter() {
        if (newMsgCountView != null) {
            newMsgCountView.setVisibility(View.GONE);
        }
        Intent intent = new Intent();
        intent.setClass(activity, NotifyCenterActivity.class);
        intent.putExtra("refresh", true);
        intent.putExtra("from", "notification");
        startActivity(intent);
    }

    public void scheduleAdapterRefresh() {
        adapter.scheduleRefresh();
    }

    /**
     * Does nothing before onActivityCreated has found the list view. Otherwise it starts a visible
     * or silent refresh and posts the selection reset.
     */
    public void startRefresh(boolean showIndicator) {
        if (listView != null) {
            if (showIndicator) {
                listView.startRefresh();
            } else {
                listView.startRefreshSilently();
            }
            postListRefresh();
        }
    }

    /**
     * Switches the fragment out of try-it mode in place. It rebuilds displayFeeds, sets a new
     * adapter and new pull settings with a PlayerControlListener, and decides again whether to
     * show the find-friend guide. It then loads the local cache, which the handler now processes
     * because isTryIt is false.
     */
    public void showServerFeeds() {
        isTryIt = false;
        mergeFeeds();

        adapter = new FeedListAdapter(activity, listView, displayFeeds, false,
                isTryIt, soundPlayer);
        listView.setAdapter(adapter);
        listView.stopRefresh();
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setLoadMoreViewVisible(false);
        listView.setRefreshListViewListener(new PlayerControlListener(this));
        listView.setLastRefreshTime(feedList.getRefreshTime());

        // Unlike the check in onActivityCreated, this one ignores the forbid-guide argument. The
        // guide shows whenever the user follows fewer than 10 people and the preference still
        // allows it.
        if (UserPreferences.getInstance().getUserFollowings() < 10
                && UserPreferences.getInstance().isShowFindFriendsGuide()) {
            findFriendGuideLayout.setVisibility(View.VISIBLE);
            findFriendGuideLayout
                    .setOnTouchListener(new PanelTouchListener(this));
            findFriendGuideView.setOnClickListener(new FriendListClickListener(this));

        } else {
            findFriendGuideLayout.setVisibility(View.GONE);
        }

        loadLocalFeeds();

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Rebuilding the menu lets onCreateOptionsMenu, which adds nothing in try-it mode, add the
        // new-message action now that isTryIt is false.
        activity.invalidateOptionsMenu();
    }

    /**
     * Counts only the fate feeds kept by the last mergeFeeds and ignores FeedList feeds.
     */
    public boolean isFeedEmpty() {
        return fateFeeds.size() <= 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 如果只有activity是重新创建的，那么其他的变量依旧存在
        activity = getSherlockActivity();

        // Everything in this block runs once. The activity reference above is refreshed on every
        // call, because the activity may be a new instance while these fields survive.
        if (needsInit) {
            needsInit = false;

            // A missing argument means normal mode.
            isTryIt = getArguments().getBoolean(
                    "key_boolean_is_try_it", false);
            listView = (RefreshListView) rootView
                    .findViewById(R.id.feed_list_view);
            emptyView = rootView.findViewById(R.id.feed_list_loading_empty);
            findFriendGuideLayout = rootView.findViewById(R.id.find_friend_guide_layout);
            findFriendGuideView = rootView.findViewById(R.id.find_friend_guide_view);

            // Models and dispatchers are shared instances from BaseModel. Every registration of
            // the handler here has a matching unregister call in onDestroy.
            feedList = BaseModel.getInstance(FeedList.class);
            feedList.registerHandler(handler);
            fateFeedList = BaseModel.getInstance(FateFeedList.class);
            fateFeedList.registerFateFeedListChangedListener(handler);
            fateFeedCommentList = BaseModel
                    .getInstance(FateFeedCommentList.class);
            fateFeedCommentList.registerFateCommentListChangedListener(handler);
            soundPlayer = BaseModel
                    .getInstance(OnlineSoundPlayer.class);

            adapter = new FeedListAdapter(activity, listView, displayFeeds,
                    false, isTryIt, soundPlayer);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new ListScrollListener(this));
            likeDispatcher = BaseModel.getInstance(LikeDispatcher.class);
            likeDispatcher.registerHandler(handler);
            commentDispatcher = BaseModel.getInstance(CommentDispatcher.class);
            commentDispatcher.registerHandler(handler);
            listenerDispatcher = BaseModel
                    .getInstance(ListenerDispatcher.class);
            listenerDispatcher.registerHandler(handler);
            NewMsgCountReceiver.registerListener(handler);
            // Must come after feedList is obtained, because it reads the last refresh time from
            // it.
            setPullListeners();

            // Try-it mode clears stored fate feeds, starts a silent refresh and requests the
            // default feeds. The handler's default-list cases then stop the refresh.
            if (isTryIt) {
                findFriendGuideLayout.setVisibility(View.GONE);
                fateFeedList.clearAllFateFeed();
                listView.startRefreshSilently();
                loadDefaultFeeds();
            } else {
                // The forbid argument defaults to true, so here the guide appears only if the
                // caller passed false explicitly. The user must also follow fewer than 10 people,
                // and the guide preference must be on.
                if (UserPreferences.getInstance().getUserFollowings() < 10
                        && UserPreferences.getInstance()
                        .isShowFindFriendsGuide()
                        && !getArguments()
                        .getBoolean(
                                "key_boolean_forbid_find_friend_guide",
                                true)) {
                    findFriendGuideLayout.setVisibility(View.VISIBLE);
                    findFriendGuideLayout.setOnTouchListener(new OverlayTouchListener(this));
                    findFriendGuideView.setOnClickListener(new SuggestFriendsClickListener(this));
                } else {
                    findFriendGuideLayout.setVisibility(View.GONE);
                }
                // When the local cache arrives, the handler merges it and starts a silent refresh.
                loadLocalFeeds();
            }
        }

        // actionbar
        ActionBar actionBar = activity.getSupportActionBar();
        // Set on every call, because a recreated activity has a new action bar. The up arrow shows
        // only in try-it mode, where home leads to login.
        actionBar.show();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setIcon(R.drawable.an_db_actionbar_feed_list_icon);
        actionBar.setHomeButtonEnabled(true);
        if (isTryIt) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks a fresh instance for the one-time setup in onActivityCreated.
        needsInit = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no menu in try-it mode. Otherwise the new-message action view gets a click
        // listener, and its badge is filled at once from the stored count; the handler updates the
        // badge on later new_msg_count messages.
        if (!isTryIt) {
            inflater.inflate(R.menu.feed_list_actionbar, menu);
            View view = menu.findItem(R.id.action_new_msg).getActionView();
            view.setOnClickListener(new ActionClickListener(this));
            newMsgCountView = (TextView) view.findViewById(R.id.msg_count_hint);
            // display number first
            int number = NewMsgCountReceiver.getNewMsgCount(activity);
            // Zero or negative counts hide the badge; a count of 3, for example, shows "3".
            if (number <= 0) {
                newMsgCountView.setVisibility(View.GONE);
            } else {
                newMsgCountView.setVisibility(View.VISIBLE);
                newMsgCountView.setText(number + "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 防止onCreateView中重复加载
        if (rootView == null) {
            // Inflated without a parent; the kept view is reused by later calls.
            rootView = inflater.inflate(R.layout.feed_list_fragment, null);
        } else {
            // A view can have only one parent, so the kept view is removed from its previous
            // container before it is returned.
            ViewParent p = rootView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // These fields stay null if the one-time setup never ran, so each unregister call is
        // guarded. NewMsgCountReceiver is called statically in either case.
        if (feedList != null) {
            feedList.unRegisterHandler(handler);
        }
        if (fateFeedList != null) {
            fateFeedList.unRegisterFateFeedListChangedListener(handler);
        }
        if (fateFeedCommentList != null) {
            fateFeedCommentList.unRegisterFateCommentListChangedListener(handler);
        }
        if (adapter != null) {
            adapter.release();
        }
        if (likeDispatcher != null) {
            likeDispatcher.unRegisterHandler(handler);
        }
        if (commentDispatcher != null) {
            commentDispatcher.unRegisterHandler(handler);
        }
        if (listenerDispatcher != null) {
            listenerDispatcher.unRegisterHandler(handler);
        }
        NewMsgCountReceiver.unregisterListener(handler);
        super.onDestroy();
        System.gc();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Home in try-it mode opens login, finishes this activity and slides back to the left;
            // in normal mode it only posts the selection reset.
            case android.R.id.home:
                if (isTryIt) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                    activity.overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right);
                } else {
                    postListRefresh();
                }
                break;
            case R.id.action_search_friend:
                // Using search hides the guide permanently by clearing its preference.
                if (findFriendGuideLayout.getVisibility() == View.VISIBLE) {
                    findFriendGuideLayout.setVisibility(View.GONE);
                    UserPreferences.getInstance().setShowFindFriendsGuide(false);
                }
                // 点击查找朋友进入新页面
                Intent intent_find = new Intent(activity,
                        FriendActivity.class);
                // The extras pass the suggest-list request id and the current user's id.
                intent_find.putExtra("friendlist type",
                        R.id.get_suggest_list_from_server);
                intent_find.putExtra("user id", UserPreferences.getInstance()
                        .getUserId());
                startActivity(intent_find);
                // Records one find.click event with sample 1.
                StatisticsEvent event = new StatisticsEvent();
                event.identifier = "find.click";
                event.sample = 1;
                StatisUtils.formatEvent(event);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment leaves the foreground.
        soundPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 适用于从commet返回feedlist，这样改变点赞和评论能够进行同步
        mergeFeeds();
        // The scrolling flag is cleared before the redraw of the re-merged list.
        adapter.setScrolling(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        // resume here and pause in onStop bracket the time the fragment is started.
        adapter.resume();
    }

    @Override
    public void onStop() {
        super.onStop();

        adapter.pause();
    }
}
