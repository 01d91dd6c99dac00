/*
 * Main screen that hosts a feed tab and a profile tab as two fragments in one container, switched
 * by hiding one and showing the other so each keeps its state. onCreate reads try-it mode from
 * saved state or from the launching intent, recovers the fragments by tag after recreation, wires
 * the buttons and guide screens, then selects a tab. A static count of live instances lets the
 * last onDestroy run a cleanup task and release shared resources. fateFeedHandler is registered
 * with FateFeedList in onCreate and unregistered in onDestroy.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.comment.FeedListFragment;
import com.raldeza.dubbler.comment.ProfileFragment;
import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.feed_list.FateFeedList;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

public class MainActivity extends StatisticsActivity {
    /**
     * Shared by all instances: incremented in onCreate and decremented in onDestroy. Example: with
     * two instances alive, destroying one leaves 1, so cleanup is skipped.
     */
    private static int instanceCount = 0;

    /**
     * Normal tabs
     */
    private FragmentManager fragmentManager;
    View feedButton;
    private View profileButton;
    FeedListFragment feedFragment;
    private ProfileFragment profileFragment;

    private View submitSoundButton;
    /**
     * Try-it mode, taken from the intent extra or from saved state and cleared only in
     * onNewIntent.
     */
    boolean isTryIt;
    private FateFeedList fateFeedList;
    // Flag
    private boolean findFriendGuideAllowed = true;

    /**
     * Bound to the main looper, so any message it handles runs on the UI thread.
     */
    Handler fateFeedHandler = new MainActivityHandler(this, Looper.getMainLooper());

    /**
     * In try-it mode the guide shows when markSeenKey is true, and the flag is consumed
     * either way. Otherwise the guide shows only when consumeFlag returns true.
     */
    final void showNewFeedGuideIfNeeded() {
        if (isTryIt) {
            if (UserPreferences.getInstance().markSeenKey("key_show_new_feed_guide")) {
                final Intent i = new Intent(this, MainGuideCoverActivity.class);
                i.putExtra(MainGuideCoverActivity.KEY_GUIDE_TYPE, MainGuideCoverActivity.NEW_FEED_GUIDE);
                startActivity(i);
                // With no transition, the cover appears at once over this screen.
                overridePendingTransition(0, 0);
            }
            UserPreferences.getInstance().consumeFlag("key_show_new_feed_guide");

        } else if (UserPreferences.getInstance().consumeFlag("key_show_new_feed_guide")) {
            final Intent i = new Intent(this, MainGuideCoverActivity.class);
            i.putExtra(MainGuideCoverActivity.KEY_GUIDE_TYPE, MainGuideCoverActivity.NEW_FEED_GUIDE);
            startActivity(i);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Tapping the selected tab again calls startRefresh(true), and for the feed tab also logs a
     * stat. Fragment tags must match the ones looked up in onCreate. profileFragment is non-null
     * whenever the profile button is selected, because selecting it creates the fragment.
     */
    final void switchTab(int id) {
        switch (id) {
            case R.id.feed_btn:
                // The feed button is selected only after this branch has created or shown
                // feedFragment, so the fragment is non-null here.
                if (feedButton.isSelected()) {
                    feedFragment.startRefresh(true);
                    StatisUtils.formatEvent(new StatisticsEvent("feed.list", "feed.update", 1, 1, "tab", null,
                            null, null, null, null));
                } else {
                    feedButton.setSelected(true);
                    profileButton.setSelected(false);
                    // After recreation feedFragment was recovered by tag in onCreate, so this
                    // takes the show path instead of adding a second fragment.
                    if (feedFragment == null) {
                        feedFragment = new FeedListFragment();
                        final Bundle bn = new Bundle();
                        bn.putBoolean("key_boolean_is_try_it", isTryIt);
                        // The key name is used as it stands; the value passed is
                        // findFriendGuideAllowed.
                        bn.putBoolean("key_boolean_forbid_find_friend_guide", findFriendGuideAllowed);
                        feedFragment.setArguments(bn);
                        // Hiding rather than removing keeps the other tab's fragment and its state
                        // alive.
                        final FragmentTransaction ft = fragmentManager.beginTransaction();
                        if (profileFragment != null) {
                            ft.hide(profileFragment);
                        }
                        ft.add(R.id.fragment_container, feedFragment, "feedlist_fragment");
                        ft.commit();
                    } else {
                        final FragmentTransaction ft = fragmentManager.beginTransaction();
                        if (profileFragment != null) {
                            ft.hide(profileFragment);
                        }
                        ft.show(feedFragment);
                        ft.commit();
                    }
                }
                break;
            case R.id.profile_btn:
                if (profileButton.isSelected()) {
                    profileFragment.startRefresh(true);
                } else {
                    feedButton.setSelected(false);
                    profileButton.setSelected(true);
                    if (profileFragment == null) {
                        profileFragment = new ProfileFragment();
                        final Bundle bn = new Bundle();
                        bn.putBoolean("isMyself", true);
                        // The profile shown is the logged-in user's, with the id read from
                        // UserPreferences.
                        bn.putLong("user_id", UserPreferences.getInstance().getUserId());
                        profileFragment.setArguments(bn);
                        final FragmentTransaction ft = fragmentManager.beginTransaction();
                        if (feedFragment != null) {
                            ft.hide(feedFragment);
                        }
                        ft.add(R.id.fragment_container, profileFragment, "profile_fragment");
                        ft.commit();
                    } else {
                        final FragmentTransaction ft = fragmentManager.beginTransaction();
                        if (feedFragment != null) {
                            ft.hide(feedFragment);
                        }
                        ft.show(profileFragment);
                        ft.commit();
                    }
                }
        }
    }

    final void openTryItLogin() {
        startActivity(new Intent(MainActivity.this, TryItLoginActivty.class));
    }

    private void setupTabsAndGuide() {
        // Both buttons start unselected, so the first switchTab takes the add-or-show branch
        // rather than the refresh branch.
        feedButton.setSelected(false);
        profileButton.setSelected(false);
        final MainActivityClickListener listener = new MainActivityClickListener(this);
        feedButton.setOnClickListener(listener);
        profileButton.setOnClickListener(listener);

        submitSoundButton.setOnClickListener(new RecordClickListener(this));

        // Same flag pattern as showNewFeedGuideIfNeeded, applied to the main guide with slide
        // transitions. In try-it mode findFriendGuideAllowed stays true.
        if (isTryIt) {
            if (UserPreferences.getInstance().markSeenKey("key_show_main_guide")) {
                final Intent i = new Intent(this, MainGuideCoverActivity.class);
                i.putExtra(MainGuideCoverActivity.KEY_GUIDE_TYPE, MainGuideCoverActivity.MAIN_GUIDE);
                startActivity(i);
                overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left);
            }
            UserPreferences.getInstance().consumeFlag("key_show_main_guide");
        } else if (UserPreferences.getInstance().consumeFlag("key_show_main_guide")) {
            final Intent i = new Intent(this, MainGuideCoverActivity.class);
            i.putExtra(MainGuideCoverActivity.KEY_GUIDE_TYPE, MainGuideCoverActivity.MAIN_GUIDE);
            startActivity(i);
            overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left);
        } else {
            findFriendGuideAllowed = false;
        }
    }

    final void openPublisher() {
        PublisherActivity.startTryIt(this, isTryIt);
    }

    private void logCommonStats() {
        AppConfig.log("common_log = " + StatisUtils.buildBaseInfo(this));
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.main_activity);
        ++instanceCount;
        fragmentManager = getSupportFragmentManager();
        boolean isProfieSelected = false;
        // Recreated from saved state: the restored fragments are hidden first, and switchTab then
        // shows the selected one.
        if (state != null) {
            isTryIt = state.getBoolean("key_boolean_is_try_it", false);
            isProfieSelected = state.getBoolean("key_boolean_is_profile_selected", false);
            Fragment fragment = fragmentManager.findFragmentByTag("profile_fragment");
            if (fragment != null) {
                fragmentManager.beginTransaction().hide(fragment).commit();
                profileFragment = (ProfileFragment) fragment;
            }
            fragment = fragmentManager.findFragmentByTag("feedlist_fragment");
            if (fragment != null) {
                fragmentManager.beginTransaction().hide(fragment).commit();
                feedFragment = (FeedListFragment) fragment;
            }
        } else {
            final Intent intent = getIntent();
            // First launch: try-it mode comes from the launching intent and defaults to false.
            isTryIt = intent.getBooleanExtra("key_boolean_is_try_it", false);
        }
        feedButton = findViewById(R.id.feed_btn);
        profileButton = findViewById(R.id.profile_btn);
        submitSoundButton = findViewById(R.id.submit_sound_btn);
        fateFeedList = BaseModel.getInstance(FateFeedList.class);
        fateFeedList.registerFateFeedListChangedListener(fateFeedHandler);
        // Must run before switchTab, because it sets findFriendGuideAllowed, which switchTab
        // copies into a new feed fragment's arguments, and it clears the selection that switchTab
        // checks.
        setupTabsAndGuide();
        if (isProfieSelected) {
            switchTab(R.id.profile_btn);
        } else {
            switchTab(R.id.feed_btn);
        }
        AppUtils.startPushService(this);
        // The hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fateFeedList.unRegisterFateFeedListChangedListener(fateFeedHandler);
        --instanceCount;
        // Only the last live instance queues MainActivityTask on the pool, releases shared
        // resources and requests a garbage collection.
        if (instanceCount == 0) {
            final CustomThreadPool tp = CustomThreadPool.getInstance();
            final CancellableTask task = new CancellableTask(new MainActivityTask(this));
            tp.excute(task);
            AppUtils.releaseResources(this);
            System.gc();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isTryIt) {
            // In try-it mode, back opens LoginActivity and finishes this screen with a slide from
            // the left, instead of the default back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
                overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Try-it mode ends only when the new intent lacks a true try-it extra and the feed tab is
        // selected; with the profile tab selected, isTryIt stays true.
        if (isTryIt && (intent != null)) {
            if (!intent.getBooleanExtra("key_boolean_is_try_it", false)) {
                if (feedButton.isSelected()) {
                    isTryIt = false;
                    feedFragment.showServerFeeds();
                }
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only the fragment of the selected tab is asked to schedule an adapter refresh.
        if (feedFragment != null && feedButton.isSelected()) {
            feedFragment.scheduleAdapterRefresh();
        }

        if (profileFragment != null && profileButton.isSelected()) {
            profileFragment.scheduleAdapterRefresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreate.
        outState.putBoolean("key_boolean_is_try_it", isTryIt);
        outState.putBoolean("key_boolean_is_profile_selected", profileButton.isSelected());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the common stats base info on every start.
        logCommonStats();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
