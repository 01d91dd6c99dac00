/*
 * Robolectric tests that drive the app's settings screens from a signed-in start and check both
 * what the screens show and what the backend stores. Each test registers a user through AppHost,
 * and openSettings signs that user in, starts MainActivity, taps the profile tab and its settings
 * action, then builds SettingMainActivity from the captured intent; open() and openNotifyTypes()
 * go from there to the child screens. Switch states are read by drawing the view into a bitmap
 * (isOn) and changed with made-up touch events (tap), not by calling setters. Server state is read
 * and written through sync(), and the log-out tests reuse the main and settingsIntent fields that
 * openSettings leaves behind.
 */
package com.raldeza.dubbler.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.LoginActivity;
import com.raldeza.dubbler.activity.MainActivity;
import com.raldeza.dubbler.activity.NotifyCenterActivity;
import com.raldeza.dubbler.activity.setting.AboutActivity;
import com.raldeza.dubbler.activity.setting.ConnectSettingActivity;
import com.raldeza.dubbler.activity.setting.FeedbackActivity;
import com.raldeza.dubbler.activity.setting.NotifyTypesActivity;
import com.raldeza.dubbler.activity.setting.PushSettingsActivity;
import com.raldeza.dubbler.activity.setting.SettingMainActivity;
import com.raldeza.dubbler.activity.twitter.TwitterLoginActivity;
import com.raldeza.dubbler.api.SnsBindingType;
import com.raldeza.dubbler.api.sys.SYSSyncBuilder;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.LoginApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.ugcpublish.FeedCommentPublishItem;
import com.raldeza.dubbler.ugcpublish.PublishManager;
import com.raldeza.dubbler.utils.NotificationHelper;
import com.remote.api.ApiClient;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings jobs, each from a signed-in start: MainActivity, the profile tab, its settings action, then the row.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest extends AppWithServer {

    /** The server's default of the notify-type bits; each 2-bit group off, new followers and new entrants off. */
    private static final int DEFAULTS = 65088;

    /**
     * Set by every openSettings call; the log-out tests hand the settings screen's result back to
     * this activity to check that it finishes.
     */
    private MainActivity main;
    /**
     * The intent captured when the settings action fired; AppHost.returnResult needs it to pair
     * the settings screen's result with the request MainActivity made.
     */
    private Intent settingsIntent;

    /**
     * Tests set the update version and the Twitter token as system properties, so clearing them
     * after each test means the next test starts without them.
     */
    @After
    public void clearProperties() {
        System.clearProperty("backend.update.version");
        System.clearProperty(TwitterLoginActivity.TOKEN_PROPERTY);
    }

    /**
     * Default switch states are sound on, vibration on and quiet time off. Two taps and a back
     * press, then a second opening from the same settings screen, check that the changes were
     * stored and not just held in the first screen's views. Vibration is never touched, so it must
     * still be on.
     */
    @Test
    public void pushSettingsAreKeptOnReopening() throws Exception {
        SettingMainActivity settings = openSettings(AppHost.register("fb-push", "push_ann"));
        PushSettingsActivity push = open(settings, R.id.layout_push_setting, PushSettingsActivity.class);
        assertTrue(isOn(push, R.id.slipBtn_sound));
        assertTrue(isOn(push, R.id.slipBtn_vibration));
        assertFalse(isOn(push, R.id.slipBtn_quiet_time));

        tap(push, R.id.slipBtn_sound);
        tap(push, R.id.slipBtn_quiet_time);
        pressBack(push);
        assertTrue(push.isFinishing());

        // A new PushSettingsActivity instance, so its switch states can only come from what the
        // first one saved.
        PushSettingsActivity again = open(settings, R.id.layout_push_setting, PushSettingsActivity.class);
        assertFalse(isOn(again, R.id.slipBtn_sound));
        assertTrue(isOn(again, R.id.slipBtn_vibration));
        assertTrue(isOn(again, R.id.slipBtn_quiet_time));
    }

    /**
     * A touch sequence that ends in ACTION_CANCEL must not toggle the switch, either in the live
     * view or in what is stored.
     */
    @Test
    public void aDragTakenOverByTheScrollingScreenLeavesTheSwitchAsItWas() throws Exception {
        SettingMainActivity settings = openSettings(AppHost.register("fb-cancel", "cancel_ann"));
        PushSettingsActivity push = open(settings, R.id.layout_push_setting, PushSettingsActivity.class);
        View sound = push.findViewById(R.id.slipBtn_sound);
        long now = SystemClock.uptimeMillis();
        // the screen's ScrollView takes the drag over, so the switch gets a cancel in place of the up
        sound.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, 4, 0));
        // The cancel lands 36 pixels below the down point (y 4 to 40), like a vertical scroll that
        // the parent took over.
        sound.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 4, 40, 0));
        assertTrue(isOn(push, R.id.slipBtn_sound));
        pressBack(push);
        // Reopening checks that the cancel stored nothing either.
        assertTrue(isOn(open(settings, R.id.layout_push_setting, PushSettingsActivity.class), R.id.slipBtn_sound));
    }

    /**
     * The first opening shows the three choice groups (likes, comments, @) as off, matching the
     * defaults. Choosing likes from followings and closing the screen must send the new bits, and
     * after the local preferences are wiped a second opening must show the server's value.
     */
    @Test
    public void notifyTypesAreReadFromTheServerStoredOnClosingAndReadBackOnAFreshStart() throws Exception {
        UserLoginResponse user = AppHost.register("fb-types", "types_ann");
        NotifyTypesActivity types = openNotifyTypes(openSettings(user));
        assertShown(types, R.id.imageView_like_off, R.id.imageView_comment_off, R.id.imageView_at_off);

        types.findViewById(R.id.layout_like_from_followings).performClick();
        assertShown(types, R.id.imageView_like_from_followings);
        pressBack(types);
        awaitFinishing(types);
        // Closing adds only the likes-from-followings bit, so the stored value is DEFAULTS with
        // 0x04 set.
        assertEquals(DEFAULTS | 0x04, serverSettings());

        // a fresh start on another device: nothing stored locally
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().clear().commit();
        // Signing the same user in again reads the bits only from the server, since the default
        // preferences file was cleared just above.
        NotifyTypesActivity fresh = openNotifyTypes(openSettings(user));
        assertShown(fresh, R.id.imageView_like_from_followings, R.id.imageView_comment_off, R.id.imageView_at_off);
    }

    @Test
    public void theNotifyTypeBitsAreReadIntoTheChoicesAndWrittenBackFromThem() throws Exception {
        // The bits are written with sync() before the screen opens, so the marks it shows must
        // have been read from the server.
        UserLoginResponse user = AppHost.register("fb-bits", "bits_ann");
        // set elsewhere: new followers on, likes from followings, comments from everyone, @ off (its high bit alone)
        sync(DEFAULTS | 0x01 | 0x04 | 0x30 | 0x100);
        NotifyTypesActivity types = openNotifyTypes(openSettings(user));
        assertShown(types, R.id.imageView_new_followers, R.id.imageView_like_from_followings,
                R.id.imageView_comment_from_everyone, R.id.imageView_at_off);
        // New followers and new entrants are each shown by an icon that is visible or GONE; with
        // 0x02 unset the new-entrants icon is hidden.
        assertEquals(View.GONE, types.findViewById(R.id.imageView_new_entrants).getVisibility());

        // One click per row: new followers and new entrants each flip, while the other three rows
        // pick one choice in their group and replace the previous one.
        for (int row : new int[] { R.id.layout_new_followers, R.id.layout_new_entrants, R.id.layout_like_from_everyone,
                R.id.layout_comment_off, R.id.layout_at_from_followings }) {
            types.findViewById(row).performClick();
        }
        assertShown(types, R.id.imageView_new_entrants, R.id.imageView_like_from_everyone,
                R.id.imageView_comment_off, R.id.imageView_at_from_followings);
        pressBack(types);
        awaitFinishing(types);
        // The clicks remove 0x01 (new followers), add 0x02 (new entrants), turn likes 0x04 into
        // 0x0C (everyone), drop comments 0x30 (off) and replace @ 0x100 with 0x80 (from
        // followings).
        assertEquals(DEFAULTS | 0x02 | 0x0C | 0x80, serverSettings());
    }

    @Test
    public void connectTwitterToAFacebookUserThenDisconnectFacebook() throws Exception {
        // The user registers through Facebook, so only the Facebook row starts connected and shows
        // the user's name as its label.
        UserLoginResponse user = AppHost.register("fb-connect", "connect_ann");
        ConnectSettingActivity connect = open(openSettings(user), R.id.layout_connect_setting,
                ConnectSettingActivity.class);
        TextView facebook = (TextView) connect.findViewById(R.id.setting_btn_connect_facebook);
        TextView twitter = (TextView) connect.findViewById(R.id.setting_btn_connect_twitter);
        assertEquals("connect_ann", facebook.getText().toString());
        assertEquals("Connect", twitter.getText().toString());

        // The token set here is the one that signInToTwitter's login screen hands back, and it is
        // used again below to log in as this account.
        System.setProperty(TwitterLoginActivity.TOKEN_PROPERTY, "tw-connect;;tw-secret");
        twitter.performClick();
        signInToTwitter(connect);
        awaitText(twitter, "connect_ann");
        // With two accounts connected, either one may be disconnected, so both rows are enabled.
        assertTrue(facebook.isEnabled());
        assertTrue(twitter.isEnabled());
        // Logging in with the Twitter token as type 2 must reach the same user id, which shows the
        // server bound Twitter to the existing account rather than making a new one.
        UserLoginResponse viaTwitter = ApiClient.login(RuntimeEnvironment.getApplication(),
                new LoginApi("tw-connect;;tw-secret", 2).getRequest());
        assertEquals(user.userStatus.userId, viaTwitter.userStatus.userId);
        assertTrue(viaTwitter.userStatus.snsBindingType.twitter);

        // The share-to-Twitter row appears once Twitter is connected, and its switch starts on.
        assertEquals(View.VISIBLE, connect.findViewById(R.id.layout_share_twitter_when_publishing).getVisibility());
        assertTrue(isOn(connect, R.id.slipBtn_share_twitter_when_publishing));
        assertTrue(isOn(connect, R.id.slipBtn_share_facebook_like));
        // One tap on the Facebook share-like switch writes false to UserPreferences at once,
        // without closing the screen.
        tap(connect, R.id.slipBtn_share_facebook_like);
        assertFalse(UserPreferences.getInstance().isFacebookShareLike());
        assertFalse(isOn(connect, R.id.slipBtn_share_facebook_like));

        // Disconnecting needs the confirm dialog. After it, the label goes back to "Connect", the
        // Facebook share row is hidden, and Twitter becomes the only account, so its row is
        // disabled.
        facebook.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disconnect this account?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(facebook, "Connect");
        assertEquals(View.GONE, connect.findViewById(R.id.layout_share_facebook_like).getVisibility());
        assertFalse(twitter.isEnabled());
        // The server check goes through the Twitter login, because the Facebook binding is gone.
        SnsBindingType binding = loginAs("tw-connect;;tw-secret", 2);
        assertFalse(binding.facebook);
        assertTrue(binding.twitter);
    }

    /**
     * With Facebook as the only connected account, its row is disabled: a click shows no dialog
     * and changes nothing locally or on the server.
     */
    @Test
    public void theOnlyConnectedAccountCannotBeDisconnected() throws Exception {
        UserLoginResponse user = AppHost.register("fb-only", "only_ann");
        ConnectSettingActivity connect = open(openSettings(user), R.id.layout_connect_setting,
                ConnectSettingActivity.class);
        View facebook = connect.findViewById(R.id.setting_btn_connect_facebook);
        assertFalse(facebook.isEnabled());
        assertTrue(connect.findViewById(R.id.setting_btn_connect_twitter).isEnabled());
        // Cleared so that a dialog left from earlier steps cannot be taken for one raised by this
        // click.
        ShadowAlertDialog.reset();
        facebook.performClick();
        // Half a second of looper time gives any dialog posted by the click time to appear before
        // the null check.
        AppHost.runLooper(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(UserPreferences.getInstance().isConnectFacebook());
        assertTrue(loginAs("fb-only", 1).facebook);
    }

    /**
     * The done button follows only whether the text is empty. Whitespace enables it, the server
     * refuses it and a toast appears, and the screen stays open; real text is accepted and the
     * screen closes.
     */
    @Test
    public void feedbackNeedsATextAndReachesTheServer() throws Exception {
        SettingMainActivity settings = openSettings(AppHost.register("fb-feedback", "feedback_ann"));
        FeedbackActivity feedback = open(settings, R.id.layout_feedback, FeedbackActivity.class);
        // The looper runs after each text change so the screen's update of the done button has
        // happened before it is checked.
        AppHost.runLooper(300);
        View done = feedback.findViewById(R.id.setting_feedback_action_done);
        assertFalse(done.isEnabled());

        EditText text = (EditText) feedback.findViewById(R.id.setting_feedback_editText);
        text.setText("Please add a dark theme");
        AppHost.runLooper(300);
        assertTrue(done.isEnabled());
        text.setText("");
        AppHost.runLooper(300);
        assertFalse(done.isEnabled());

        // blank text passes the screen but the server refuses it
        text.setText("   ");
        AppHost.runLooper(300);
        done.performClick();
        // Waits up to five seconds for the failure toast, since the refusal comes back from the
        // server after the click.
        AppHost.await(() -> "Could not send the feedback. Please try again.".equals(ShadowToast.getTextOfLatestToast()),
                5000);
        assertFalse(feedback.isFinishing());

        text.setText("Please add a dark theme");
        AppHost.runLooper(300);
        done.performClick();
        // the server's answer 0 (stored) shows Done and closes the screen
        awaitFinishing(feedback);
    }

    /**
     * Back with unsent text opens a dialog instead of finishing; its negative button keeps both
     * the screen and the typed text.
     */
    @Test
    public void backWithAFeedbackTextAsksFirstAndNoKeepsTheText() throws Exception {
        SettingMainActivity settings = openSettings(AppHost.register("fb-feedback-back", "feedback_bob"));
        FeedbackActivity feedback = open(settings, R.id.layout_feedback, FeedbackActivity.class);
        EditText text = (EditText) feedback.findViewById(R.id.setting_feedback_editText);
        text.setText("Please add a dark theme");
        AppHost.runLooper(300);

        pressBack(feedback);
        AppHost.runLooper(300);
        assertFalse(feedback.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.runLooper(300);
        assertFalse(feedback.isFinishing());
        assertEquals("Please add a dark theme", text.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndTheStoredUpdateAndOpensTheLegalPages() throws Exception {
        // Set before the about screen opens, so the stored update value is there when it draws its
        // hint.
        System.setProperty("backend.update.version", "999");
        // Without an installed browser and store, the intents started below would have no activity
        // to resolve to.
        AppHost.installBrowserAndStore();
        SettingMainActivity settings = openSettings(AppHost.register("fb-about", "about_ann"));
        // Cleared so that the latest dialog after the check-for-update click is the one that click
        // raised.
        ShadowAlertDialog.reset();
        AboutActivity about = open(settings, R.id.layout_about, AboutActivity.class);
        // The version label shows two values joined by a space.
        assertEquals("1.0 100", ((TextView) about.findViewById(R.id.textview_about_Version)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.imageView_about_checkupdate_hint).getVisibility());

        // The update dialog's positive button opens the app's page in the store app.
        about.findViewById(R.id.btn_about_check_for_update).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = AppHost.awaitStarted(1000);
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals("market://details?id=com.raldeza.dubbler", store.getDataString());

        // Each legal row starts its own view intent, and each intent's data is checked in turn.
        about.findViewById(R.id.setting_about_privacy_policy).performClick();
        assertEquals("http://www.audioapp.example/legal/privacy_policy", AppHost.awaitStarted(1000).getDataString());
        about.findViewById(R.id.setting_about_terms_of_service).performClick();
        assertEquals("http://www.audioapp.example/legal/service_terms", AppHost.awaitStarted(1000).getDataString());
    }

    @Test
    public void rateTheAppOpensTheStorePage() throws Exception {
        AppHost.installBrowserAndStore();
        SettingMainActivity settings = openSettings(AppHost.register("fb-rate", "rate_ann"));
        // The rate row sits on the settings screen itself; after the confirm dialog, the store
        // intent resolves to a concrete activity class.
        settings.findViewById(R.id.layout_rate_dubbler).performClick();
        confirm("Enjoying Dubbler? Please rate it.");
        Intent store = AppHost.awaitStarted(1000);
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", store.getComponent().getClassName());
        assertEquals("market://details?id=com.raldeza.dubbler", store.getDataString());
    }

    /**
     * Confirming log-out finishes the settings screen and resets the stored user id to 0 and the
     * ticket to empty. Handing the result back then makes MainActivity finish and the login screen
     * start.
     */
    @Test
    public void logOutClearsTheUserAndOpensLogin() throws Exception {
        SettingMainActivity settings = openSettings(AppHost.register("fb-logout", "logout_ann"));
        settings.findViewById(R.id.layout_logout).performClick();
        confirm("Log out of Dubbler?");
        assertTrue(settings.isFinishing());
        assertEquals(0, UserPreferences.getInstance().getUserId());
        assertEquals("", UserPreferences.getInstance().getTicket());

        AppHost.returnResult(main, settingsIntent, settings);
        assertTrue(main.isFinishing());
        AppHost.awaitActivity(LoginActivity.class, 1000);
    }

    /**
     * With one item queued for upload, log-out shows a different warning, and confirming it
     * empties the publish queue before the user is cleared.
     */
    @Test
    public void logOutWithAnUploadPendingWarnsAndDropsTheQueue() throws Exception {
        SettingMainActivity settings = openSettings(AppHost.register("fb-pending", "pending_ann"));
        // The count is checked before log-out, so the drop to zero afterwards can only come from
        // the log-out path.
        PublishManager publish = PublishManager.getInstance(settings);
        // a text comment waiting for the publish service
        publish.getWorker(PublishManager.TYPE_COMMENT).addItem(new FeedCommentPublishItem(2, null, "", 0,
                "still uploading", System.currentTimeMillis(), true, 1, 0, "", 1));
        assertEquals(1, publish.getUploadingCount());

        settings.findViewById(R.id.layout_logout).performClick();
        confirm("A dub is still uploading. Log out anyway?");
        assertEquals(0, publish.getUploadingCount());
        assertEquals(0, UserPreferences.getInstance().getUserId());
        AppHost.returnResult(main, settingsIntent, settings);
        AppHost.awaitActivity(LoginActivity.class, 1000);
    }

    /**
     * Both clear rows are GONE, yet performClick still runs their listeners. The test first fills
     * what each row clears: a followings list with one entry, one posted notification and a
     * nonzero last-notify time.
     */
    @Test
    public void theHiddenClearRowsStillClearTheCacheAndTheNotifications() throws Exception {
        UserLoginResponse other = AppHost.register("fb-followed", "followed_ann");
        UserLoginResponse user = AppHost.register("fb-clear", "clear_ann");
        // Following the other user before settings open gives the followings model one entry for
        // the clear-data row to remove.
        ApiClient.execute(RuntimeEnvironment.getApplication(), new FollowBuilder(other.userStatus.userId).getRequest());
        SettingMainActivity settings = openSettings(user);
        OwnFollowingModel followings = BaseModel.getInstance(OwnFollowingModel.class);
        // The model fills in the background, so this polls up to five seconds for exactly one
        // friend.
        AppHost.await(() -> followings.getFollowingFriends() != null && followings.getFollowingFriends().size() == 1,
                5000);
        NotificationHelper.getInstance(settings).notifyMsg("Dubbler", "followed_ann follows you", 1,
                NotifyCenterActivity.class);
        UserPreferences.getInstance().setNotifyLastTime(12345);
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());

        View clearData = settings.findViewById(R.id.layout_clear_data);
        View clearNotifications = settings.findViewById(R.id.layout_clear_notifications);
        assertEquals(View.GONE, clearData.getVisibility());
        assertEquals(View.GONE, clearNotifications.getVisibility());

        clearData.performClick();
        confirm("Clear cached data?");
        // Clearing data must empty the in-memory followings list, not just files on disk.
        assertTrue(followings.getFollowingFriends().isEmpty());

        clearNotifications.performClick();
        confirm("Clear all notifications?");
        assertEquals(0, shadowOf(notifications).size());
        // Clearing notifications cancels the posted one and also resets the stored last-notify
        // time from 12345 to 0.
        assertEquals(0, UserPreferences.getInstance().getNotifyLastTime());
    }

    // ---------------------------------------------------------------- steps

    /** Signs the user in, starts the app, and opens the settings from the profile tab's action. */
    private SettingMainActivity openSettings(UserLoginResponse user) throws Exception {
        // screens started before this start (e.g. the main guide's cover) are left behind
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // The loop body is empty on purpose: each call in the condition removes one started
            // intent, so the loop drains them all and awaitStarted below returns the settings
            // intent rather than an older one.
            continue;
        }
        AppHost.signIn(user);
        // Overwrites the main field so the log-out tests return results to this run's
        // MainActivity.
        main = AppHost.startSignedIn();
        main.findViewById(R.id.profile_btn).performClick();
        // Gives the profile tab time to show, so its settings button exists and can take the
        // click.
        AppHost.runLooper(300);
        main.findViewById(R.id.profile_settings_btn).performClick();
        settingsIntent = AppHost.awaitStarted(2000);
        assertEquals(SettingMainActivity.class.getName(), settingsIntent.getComponent().getClassName());
        // Robolectric does not launch started intents by itself, so the settings screen is built
        // from the captured intent and taken through its lifecycle with setup().
        return Robolectric.buildActivity(SettingMainActivity.class, settingsIntent).setup().get();
    }

    /**
     * Clicks a row on any screen and waits up to two seconds for an activity of the given type.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> type) throws Exception {
        from.findViewById(row).performClick();
        return AppHost.awaitActivity(type, 2000);
    }

    /** Opens the notify types from the push settings and waits for the server's bits (the loading tip closes). */
    private static NotifyTypesActivity openNotifyTypes(SettingMainActivity settings) throws Exception {
        // The notify types screen is reached only through the push settings screen, so it takes
        // two opens.
        PushSettingsActivity push = open(settings, R.id.layout_push_setting, PushSettingsActivity.class);
        NotifyTypesActivity types = open(push, R.id.layout_notify_types, NotifyTypesActivity.class);
        AppHost.runLooper(300);
        // Passes when no dialog was shown or the latest one has closed; five seconds is the limit
        // for the server's reply.
        AppHost.await(() -> ShadowAlertDialog.getLatestDialog() == null
                || !ShadowAlertDialog.getLatestDialog().isShowing(), 5000);
        return types;
    }

    /** The Twitter sign-in screen runs (the stand-in) and its result goes back to the screen that asked for it. */
    private static void signInToTwitter(Activity caller) throws Exception {
        // Checks that the connect click started the Twitter login screen before building it.
        Intent intent = AppHost.awaitStarted(2000);
        assertEquals(TwitterLoginActivity.class.getName(), intent.getComponent().getClassName());
        TwitterLoginActivity login = Robolectric.buildActivity(TwitterLoginActivity.class, intent).setup().get();
        // Delivers the login screen's result to the caller's activity-result handling, which
        // completes the connect.
        AppHost.returnResult(caller, intent, login);
    }

    /**
     * Logs in with the given token and returns only the account's binding flags. In this file type
     * 1 goes with a Facebook token and type 2 with a Twitter token.
     */
    private static SnsBindingType loginAs(String token, int snsType) throws Exception {
        return ApiClient.login(RuntimeEnvironment.getApplication(), new LoginApi(token, snsType).getRequest())
                .userStatus.snsBindingType;
    }

    /** sys.sync as the signed-in user: the given bits are stored, Integer.MIN_VALUE only reads. */
    private static int sync(int settings) throws Exception {
        // The response's result field carries the bits the server holds after the call.
        return ApiClient.execute(RuntimeEnvironment.getApplication(), new SYSSyncBuilder(settings).getRequest()).result;
    }

    private static int serverSettings() throws Exception {
        // Integer.MIN_VALUE asks sync for a read only, so the stored bits stay as they are.
        return sync(Integer.MIN_VALUE);
    }

    /**
     * Fails unless a dialog exists and its message matches exactly, then presses the positive
     * button and runs the looper so the action's follow-up steps happen.
     */
    private static void confirm(String message) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runLooper(300);
    }

    private static void assertShown(Activity activity, int... icons) {
        for (int icon : icons) {
            // The message is the icon's resource entry name, so a failure names the icon that was
            // not shown.
            assertEquals(activity.getResources().getResourceEntryName(icon), View.VISIBLE,
                    activity.findViewById(icon).getVisibility());
        }
    }

    /** A finger's tap on the switch. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart count as a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 4, 4, 0));
    }

    /** What the switch shows: its track is drawn in the "on" picture at the far left when on (the knob sits there when off). */
    private static boolean isOn(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        Bitmap on = BitmapFactory.decodeResource(activity.getResources(), R.drawable.android_db_setting_swift_bg_on);
        // Compares one pixel two columns in from the left, on the middle row of the on picture.
        // For example, a picture 30 pixels high is sampled at row 15 of both bitmaps, and a match
        // means the track there is the on picture.
        return shown.getPixel(2, on.getHeight() / 2) == on.getPixel(2, on.getHeight() / 2);
    }

    private static void pressBack(Activity activity) {
        // Both key events are sent because an activity handles the back key on key-up, after it
        // has started tracking the key on key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void awaitFinishing(Activity activity) throws Exception {
        // Polls up to five seconds, because closing can wait on a server reply, as in the
        // notify-types and feedback tests.
        AppHost.await(activity::isFinishing, 5000);
    }

    private static void awaitText(TextView view, String text) throws Exception {
        // Polls up to five seconds for the label, which changes only after the server answers the
        // connect or disconnect.
        AppHost.await(() -> text.equals(view.getText().toString()), 5000);
    }
}
