/*
 * Runs sign-in flows under Robolectric from the splash screen, checking both the screen and the
 * server. The flows covered are Facebook and Twitter sign-in, guest mode, nickname choice,
 * suggested friends, a blocked user, an expired ticket, and routing by account status. Accounts
 * and tokens reach the app through system properties, and clearSignInSettings removes them after
 * each test. For Twitter the test plays the system's part: runTwitterSignIn builds the started
 * TwitterLoginActivity and hands its result back to the screen that started it. Results are
 * checked against the server through login and getUser, using snsType 1 with Facebook tokens and 2
 * with Twitter ones.
 */
package com.raldeza.dubbler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.twitter.TwitterLoginActivity;
import com.raldeza.dubbler.api.feed.FeedPublishBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadRequest;
import com.raldeza.dubbler.api.user.CompleteUserInfoBuilder;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.GetUserApi;
import com.raldeza.dubbler.api.user.LoginApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.remote.api.ApiClient;
import com.social.facebook.Facebook;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppWithServer {

    @After
    public void clearSignInSettings() {
        System.clearProperty(Facebook.TOKEN_PROPERTY);
        System.clearProperty(TwitterLoginActivity.TOKEN_PROPERTY);
        System.clearProperty("backend.blocked");
    }

    @Test
    public void facebookSignInOfANewUserAsksForANickname() throws Exception {
        LoginActivity login = openLogin();
        // A Facebook token the server has not seen yet signs in a new account.
        signInWithFacebook(login, "fb-new-nora");

        // A new account goes to the nickname screen with extras "fb" and "active", and the login
        // screen finishes.
        SetNicknameActivity nickname = AppHost.awaitActivity(SetNicknameActivity.class, 10000);
        assertEquals("fb", nickname.getIntent().getStringExtra("extra_sns_type"));
        assertEquals("active", nickname.getIntent().getStringExtra("extra_from"));
        assertTrue(login.isFinishing());
        // A repeat server login for the same token shows status -1, the status the routing test
        // sends to SetNicknameActivity, and the same user id the app saved.
        UserLoginResponse onServer = login("fb-new-nora", 1);
        assertEquals(-1, onServer.userStatus.status);
        assertEquals(onServer.userStatus.userId, UserPreferences.getInstance().getUserId());
    }

    @Test
    public void facebookSignInOfAReturningUserOpensMain() throws Exception {
        // Registering rita beforehand gives the token an account that already has a nickname, so
        // sign-in goes straight to MainActivity.
        UserLoginResponse rita = AppHost.register("fb-returning-rita", "rita_returns");
        LoginActivity login = openLogin();
        signInWithFacebook(login, "fb-returning-rita");

        AppHost.awaitActivity(MainActivity.class, 10000);
        assertEquals(rita.userStatus.userId, UserPreferences.getInstance().getUserId());
        assertEquals("rita_returns", UserPreferences.getInstance().getUserName());
        // the app holds a ticket the server knows for this user
        assertEquals("rita_returns", getUser(0).nickName);
    }

    @Test
    public void twitterSignInRefusesATokenWithoutSecretThenANewUserIsAskedForANickname() throws Exception {
        LoginActivity login = openLogin();
        // A token without ";;secret" must be refused: the authorize_fail_tw toast shows, the login
        // screen stays, and nothing is started.
        signInWithTwitter(login, "tw-token-only");
        AppHost.runLooper(500);
        assertEquals(login.getString(R.string.authorize_fail_tw), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the login window gets its focus back as the Twitter screen closes
        login.onWindowFocusChanged(true);
        // The second try uses the full "token;;secret" form and lands on the nickname screen with
        // sns type "tw".
        signInWithTwitter(login, "tw-new-tess;;tess-secret");
        SetNicknameActivity nickname = AppHost.awaitActivity(SetNicknameActivity.class, 10000);
        assertEquals("tw", nickname.getIntent().getStringExtra("extra_sns_type"));
        UserLoginResponse onServer = login("tw-new-tess;;tess-secret", 2);
        assertEquals(-1, onServer.userStatus.status);
        assertEquals(onServer.userStatus.userId, UserPreferences.getInstance().getUserId());
    }

    @Test
    public void twitterSignInOfAReturningUserOpensMain() throws Exception {
        // Tom's account is created directly on the server, and his ticket is saved so the
        // following nickname request is made as him.
        UserLoginResponse tom = login("tw-returning-tom;;tom-secret", 2);
        ApiClient.saveTicket(RuntimeEnvironment.getApplication(), tom.ticket, tom.secret_key);
        ApiClient.execute(RuntimeEnvironment.getApplication(), new CompleteUserInfoBuilder("tom_tweets", 2).getRequest());
        LoginActivity login = openLogin();
        signInWithTwitter(login, "tw-returning-tom;;tom-secret");

        AppHost.awaitActivity(MainActivity.class, 10000);
        assertEquals(tom.userStatus.userId, UserPreferences.getInstance().getUserId());
        // getUser(0) uses the ticket the app now holds, which proves that ticket is tom's.
        assertEquals("tom_tweets", getUser(0).nickName);
    }

    @Test
    public void aGuestSeesThePublicPostsAndSignsInFromTheProfileTab() throws Exception {
        UserLoginResponse poster = AppHost.register("fb-poster-paul", "paul_posts");
        File sound = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        Files.write(sound.toPath(), new byte[] {(byte) 0xff, (byte) 0xfb, 0x10, 0});
        // The post is public and sent as the current API user; the guest later finds its row under
        // paul_posts.
        long soundId = ApiClient.execute(RuntimeEnvironment.getApplication(), new ResourceUploadBuilder("voice.mp3",
                ResourceUploadRequest.TYPE_SOUND, sound.getPath()).getRequest()).fileId;
        ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FeedPublishBuilder(0, "hello guests from paul", 0, "", soundId, 3000, false).getPublishRequest());

        LoginActivity login = openLogin();
        // The try-it button enters guest mode, which MainActivity receives as
        // key_boolean_is_try_it = true.
        login.findViewById(R.id.login_try_it_btn).performClick();
        MainActivity main = AppHost.awaitActivity(MainActivity.class, 5000);
        assertTrue(main.getIntent().getBooleanExtra("key_boolean_is_try_it", false));
        passOverGuideOverlays();
        // the post's row, under its poster's name
        awaitText(main, "paul_posts", 10000);

        // In guest mode the profile tab opens TryItLoginActivty instead of a profile.
        main.findViewById(R.id.profile_btn).performClick();
        TryItLoginActivty tryIt = AppHost.awaitActivity(TryItLoginActivty.class, 1000);
        System.setProperty(Facebook.TOKEN_PROPERTY, "fb-poster-paul");
        tryIt.findViewById(R.id.login_fb).performClick();
        // After signing in from guest mode, the next started intent must be MainActivity without
        // the guest flag.
        Intent next = AppHost.awaitStarted(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("key_boolean_is_try_it", false));
        assertEquals(poster.userStatus.userId, UserPreferences.getInstance().getUserId());
        assertEquals("paul_posts", getUser(0).nickName);
    }

    @Test
    public void aNewUserSigningInFromGuestModeIsAskedForANickname() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_try_it_btn).performClick();
        MainActivity main = AppHost.awaitActivity(MainActivity.class, 5000);
        passOverGuideOverlays();
        main.findViewById(R.id.profile_btn).performClick();
        TryItLoginActivty tryIt = AppHost.awaitActivity(TryItLoginActivty.class, 1000);
        // The token is set before the tap, and runTwitterSignIn hands the result back to tryIt,
        // not to a login screen.
        System.setProperty(TwitterLoginActivity.TOKEN_PROPERTY, "tw-guest-gina;;gina-secret");
        tryIt.findViewById(R.id.login_tw).performClick();
        runTwitterSignIn(tryIt);

        SetNicknameActivity nickname = AppHost.awaitActivity(SetNicknameActivity.class, 10000);
        // Coming from guest mode marks extra_from as "try", where the login screen gives "active".
        assertEquals("try", nickname.getIntent().getStringExtra("extra_from"));
        assertEquals("tw", nickname.getIntent().getStringExtra("extra_sns_type"));
        assertEquals(-1, login("tw-guest-gina;;gina-secret", 2).userStatus.status);
    }

    @Test
    public void aNicknameMustBeLongEnoughLegalAndFreeAndIsSavedOnTheServer() throws Exception {
        // Tara's registration takes the nickname tara_taken on the server.
        AppHost.register("fb-taken-tara", "tara_taken");
        LoginActivity login = openLogin();
        signInWithFacebook(login, "fb-nick-nick");
        SetNicknameActivity screen = AppHost.awaitActivity(SetNicknameActivity.class, 10000);
        AppHost.runLooper(200);
        EditText field = (EditText) screen.findViewById(R.id.nickname_editText);
        View done = screen.getWindow().getDecorView().findViewById(R.id.nickname_done);

        // "ab" is too short and "nick name!" holds a space and "!", so done stays disabled for
        // both.
        field.setText("ab");
        assertFalse(done.isEnabled());
        field.setText("nick name!");
        assertFalse(done.isEnabled());

        // tara_taken passes the local checks and enables done; the server then reports it as
        // taken, which shows nickname_dup and disables done again.
        field.setText("tara_taken");
        assertTrue(done.isEnabled());
        done.performClick();
        awaitToast(screen.getString(R.string.nickname_dup), 10000);
        assertFalse(done.isEnabled());

        field.setText("nick_free");
        assertTrue(done.isEnabled());
        done.performClick();
        // A free name leads on to SuggestFriendsActivity, and both the server and the preferences
        // hold it.
        AppHost.awaitActivity(SuggestFriendsActivity.class, 10000);
        assertEquals("nick_free", getUser(0).nickName);
        assertEquals("nick_free", UserPreferences.getInstance().getUserName());
    }

    @Test
    public void suggestedFriendsListsTheServersUsersFollowsThemAndDoneOpensMain() throws Exception {
        UserLoginResponse sam = AppHost.register("fb-suggested-sam", "sam_suggested");
        UserLoginResponse sue = AppHost.register("fb-suggested-sue", "sue_suggested");
        // the two follow each other, so they lead the server's suggestions
        ApiClient.execute(RuntimeEnvironment.getApplication(), new FollowBuilder(sam.userStatus.userId).getRequest());
        // The first follow is sent as the current API user; this one is sent as sam, with sue
        // named as the user to restore.
        AppHost.as(sam, sue, () -> ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FollowBuilder(sue.userStatus.userId).getRequest()));
        LoginActivity login = openLogin();
        signInWithFacebook(login, "fb-new-fred");
        SetNicknameActivity nickname = AppHost.awaitActivity(SetNicknameActivity.class, 10000);
        AppHost.runLooper(200);
        ((EditText) nickname.findViewById(R.id.nickname_editText)).setText("fred_new");
        nickname.getWindow().getDecorView().findViewById(R.id.nickname_done).performClick();
        SuggestFriendsActivity suggest = AppHost.awaitActivity(SuggestFriendsActivity.class, 10000);

        // The first wait covers the list loading; once sam's row shows, sue's row gets only 1 s.
        View samRow = awaitText(suggest, "sam_suggested", 10000);
        View sueRow = awaitText(suggest, "sue_suggested", 1000);
        // row() climbs to the list's child, so each follow icon clicked is the one in that user's
        // row.
        row(samRow).findViewById(R.id.follow_status_img).performClick();
        row(sueRow).findViewById(R.id.follow_status_img).performClick();
        // The follows reach the server asynchronously, so it is polled in 100 ms steps, at most
        // 100 times, until fred follows both.
        for (int t = 0; t < 100 && getUser(0).followings < 2; t++) {
            AppHost.runLooper(100);
        }
        assertEquals(2, getUser(0).followings);
        // Sam's two followers are sue and fred.
        assertEquals(2, getUser(sam.userStatus.userId).followers);

        // The finish button on the suggestions screen has the same nickname_done id, and it must
        // start MainActivity and finish this screen.
        suggest.getWindow().getDecorView().findViewById(R.id.nickname_done).performClick();
        Intent next = AppHost.awaitStarted(1000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void aUserTheServerBlocksIsToldAndStaysOnTheLoginScreen() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-blocked-bob", "bob_blocked");
        // The backend.blocked property names bob's id as the account to block.
        System.setProperty("backend.blocked", String.valueOf(bob.userStatus.userId));
        LoginActivity login = openLogin();
        signInWithFacebook(login, "fb-blocked-bob");

        awaitToast("Sign-in failed. Please try again.", 10000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // After the refusal the loading view is gone again and no user id is saved, so getUserId
        // reads 0.
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        assertEquals(0, UserPreferences.getInstance().getUserId());
        // The server's status for bob is -100, which the routing test maps to no activity and the
        // failure toast.
        assertEquals(-100, login("fb-blocked-bob", 1).userStatus.status);
    }

    @Test
    public void aServerErrorCodeShowsItsOwnTip() throws Exception {
        UserLoginResponse ivy = AppHost.register("fb-stale-ivy", "ivy_stale");
        // the device still holds a ticket that the server no longer knows
        ivy.ticket = "ticket-the-server-forgot";
        AppHost.signIn(ivy);

        // Starting signed in with a ticket the server does not know must end in the
        // session-expired toast.
        AppHost.startSignedIn();
        awaitToast("Your session has expired. Please sign in again.", 10000);
    }

    @Test
    public void signInRoutesByTheUsersStatus() throws Exception {
        // jumpToNextActivity is called directly with a status edited in place, so routing is
        // tested without a new sign-in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserLoginResponse response = login("fb-route-rae", 1);
        int[] statuses = {1, 2, -1, -100};
        String[] routes = {MainActivity.class.getName(), MainActivity.class.getName(),
                SetNicknameActivity.class.getName(), null};
        // Statuses 1 and 2 route to MainActivity, -1 to SetNicknameActivity, and -100 starts
        // nothing, which is compared as null.
        for (int i = 0; i < statuses.length; i++) {
            response.userStatus.status = statuses[i];
            login.jumpToNextActivity(response);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(routes[i], next == null ? null : next.getComponent().getClassName());
        }
        // The failure toast from the -100 case shows only after the looper runs.
        AppHost.runLooper(100);
        assertEquals("Sign-in failed. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app from its launcher at a later start (the guide was shown before) and brings up the login screen. */
    private static LoginActivity openLogin() throws InterruptedException {
        UserPreferences.getInstance().setGuideDisplayTimes(0);
        Robolectric.setupActivity(SplashActivity.class);
        // The splash screen is given up to 20 s to move on to LoginActivity.
        return AppHost.awaitActivity(LoginActivity.class, 20000);
    }

    /** The Facebook stand-in's account is the token; a tap on the Facebook bubble signs in with it. */
    private static void signInWithFacebook(LoginActivity login, String token) {
        // The property is read when the bubble is tapped, so it must be set before the click.
        System.setProperty(Facebook.TOKEN_PROPERTY, token);
        login.findViewById(R.id.login_fb_btn).performClick();
    }

    /** A tap on the Twitter bubble opens the Twitter stand-in with this "token;;secret", whose result comes back. */
    private static void signInWithTwitter(LoginActivity login, String tokenAndSecret) throws InterruptedException {
        System.setProperty(TwitterLoginActivity.TOKEN_PROPERTY, tokenAndSecret);
        login.findViewById(R.id.login_tw_btn).performClick();
        runTwitterSignIn(login);
    }

    /** The system's part: runs the Twitter sign-in screen the activity started and hands its result back. */
    private static void runTwitterSignIn(Activity from) throws InterruptedException {
        // The Twitter bubble must start TwitterLoginActivity within 2 s.
        Intent started = AppHost.awaitStarted(2000);
        assertEquals(TwitterLoginActivity.class.getName(), started.getComponent().getClassName());
        // Only create() runs, so the result code and intent read next are whatever the screen set
        // during onCreate; receiveResult delivers them to the starting activity the way
        // onActivityResult would.
        ShadowActivity twitter = shadowOf(Robolectric.buildActivity(TwitterLoginActivity.class, started).create().get());
        shadowOf(from).receiveResult(started, twitter.getResultCode(), twitter.getResultIntent());
    }

    /** Passes over the guide overlays that MainActivity starts once a process. */
    private static void passOverGuideOverlays() {
        Intent started;
        // Each intent still queued must be a guide overlay, so any other started activity fails
        // the test; the loop ends once the queue is empty.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertEquals(MainGuideCoverActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** A user.login on the server as the app sends it; the server's view of that account. */
    private static UserLoginResponse login(String token, int snsType) throws Exception {
        // Called for a token that has already signed in, this returns that existing account, which
        // lets tests read the status and id the app was given.
        return ApiClient.login(RuntimeEnvironment.getApplication(), new LoginApi(token, snsType).getRequest());
    }

    /** user.getUser with the ticket ApiClient holds (0: that user). */
    private static UsetGetUserResponse getUser(long userId) throws Exception {
        return ApiClient.execute(RuntimeEnvironment.getApplication(), new GetUserApi(userId).getRequest());
    }

    private static void awaitToast(String text, long millis) throws InterruptedException {
        // showedToast matches any toast shown so far, not only the latest; on timeout the message
        // adds the latest toast's text.
        for (long t = 0; t < millis && !ShadowToast.showedToast(text); t += 100) {
            AppHost.runLooper(100);
        }
        assertTrue("no toast: " + text + " (latest: " + ShadowToast.getTextOfLatestToast() + ")",
                ShadowToast.showedToast(text));
    }

    /** Runs the looper until a shown TextView of the screen holds the text, and returns it. */
    private static View awaitText(Activity activity, String text, long millis) throws InterruptedException {
        // Matching uses contains, unlike the exact match in FeedDetailJobsTest.findText, and the
        // first view found in depth-first order is returned.
        for (long t = 0; t < millis; t += 100) {
            List<TextView> found = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), text, found);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            AppHost.runLooper(100);
        }
        throw new AssertionError("not on the screen: " + text);
    }

    private static void collect(View view, String text, List<TextView> found) {
        // isShown accounts for ancestors too, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // The walk stops at the list's direct child, the row view, whatever kind of row layout it
        // is.
        while (!(view.getParent() instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
