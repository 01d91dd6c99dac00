/*
 * Runs the profile, follow, find-friends, social-connect and edit-profile flows end to end against
 * the in-process server. Test data is created straight through ApiClient with whichever user's
 * ticket it holds at the time, and AppHost.as switches to another user for a call. Screens are
 * then driven the way a person would use them. tap insists that a view is shown and enabled, and
 * waitFor runs the looper in 100 ms steps until a condition holds or 20 s have passed. texts and
 * views read only visible views, in tree order. Server-side effects are checked with user(), which
 * asks the server again on every call. The social-login tests set system properties, and
 * clearStandIns removes them after each test.
 */
package com.raldeza.dubbler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.setting.SettingMainActivity;
import com.raldeza.dubbler.activity.twitter.TwitterLoginActivity;
import com.raldeza.dubbler.api.feed.FeedPublishBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadRequest;
import com.raldeza.dubbler.api.resource.ResourceUploadResponse;
import com.raldeza.dubbler.api.user.CompleteUserInfoBuilder;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.GetUserApi;
import com.raldeza.dubbler.api.user.LoginApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;
import com.raldeza.dubbler.utils.imagecrop.CropImageActivity;
import com.raldeza.dubbler.view.LinkInfo;
import com.raldeza.dubbler.view.LinkTextView;
import com.remote.api.ApiClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The profile and friend jobs, each from a signed-in start through the app's own screens, with the server in-process. */
public class ProfileFriendsJobsTest extends AppWithServer {

    @After
    public void clearStandIns() {
        // Each test that connects Facebook or Twitter sets some of these properties, so clearing
        // all three after every test keeps one test's settings from reaching the next.
        System.clearProperty("dubbler.facebook.token");
        System.clearProperty("dubbler.facebook.invite.to");
        System.clearProperty("dubbler.twitter.token");
    }

    @Test
    public void ownProfileTabShowsTheHeaderCountsAndOwnPostsPageByPage() throws Exception {
        UserLoginResponse fan = AppHost.register("fb-own-fan", "own_fan");
        UserLoginResponse me = AppHost.register("fb-own-me", "own_me");
        // Only post 22, the newest, is private; the own profile must still list it, and the
        // server's voiceCount of 22 counts it too.
        for (int i = 1; i <= 22; i++) {
            publish("own post " + i, i == 22);
        }
        // Runs with fan's ticket, so the server records fan as following me, and the profile shows
        // 1 fan and 0 followings.
        AppHost.as(fan, me, () -> follow(me));
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();

        tap(main.findViewById(R.id.profile_btn));
        View screen = main.getWindow().getDecorView();
        waitFor("own posts", () -> texts(screen, R.id.item_desc_text).contains("own post 22"));
        assertEquals(Arrays.asList("own_me"), texts(screen, R.id.profile_nick_name));
        assertEquals(Arrays.asList("1"), texts(screen, R.id.profile_fans_count));
        assertEquals(Arrays.asList("0"), texts(screen, R.id.profile_following_count));
        ListView list = (ListView) main.findViewById(R.id.profile_list);
        // The first page stops short of post 1, so seeing it after the drags shows that the next
        // page was loaded.
        scrollToEnd(list);
        waitFor("the next page", () -> texts(screen, R.id.item_desc_text).contains("own post 1"));
        assertEquals(22, user(me).voiceCount);
    }

    @Test
    public void anotherUsersProfileFromAFeedRowHeadShowsOnlyTheirPublicPosts() throws Exception {
        UserLoginResponse other = AppHost.register("fb-oth-other", "oth_other");
        // Both posts are published with other's ticket, since me is only registered afterwards.
        publish("oth public", false);
        publish("oth private", true);
        UserLoginResponse me = AppHost.register("fb-oth-me", "oth_me");
        follow(other);
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();
        waitFor("the feed row", () -> texts(main.getWindow().getDecorView(), R.id.item_desc_text).contains("oth public"));

        // Taps the head of the first row found, which is the only feed row: me follows only other,
        // and only other's public post appears in the feed.
        tap(main.findViewById(R.id.item_user_head_controller));
        ProfileActivity profile = AppHost.awaitActivity(ProfileActivity.class, 5000);
        View screen = profile.getWindow().getDecorView();
        waitFor("the profile's posts", () -> !texts(screen, R.id.item_desc_text).isEmpty());
        // The private post is left off another user's profile, and the server count asked for in
        // the next lines is 1 as well.
        assertEquals(Arrays.asList("oth public"), texts(screen, R.id.item_desc_text));
        assertEquals(Arrays.asList("oth_other"), texts(screen, R.id.profile_nick_name));
        assertEquals(Arrays.asList("1"), texts(screen, R.id.profile_fans_count));
        assertEquals(1, user(other).voiceCount);
    }

    @Test
    public void theProfilesFollowButtonUnfollowsAndFollowsWithBothUsersCounts() throws Exception {
        UserLoginResponse star = AppHost.register("fb-btn-star", "btn_star");
        publish("btn post", false);
        UserLoginResponse me = AppHost.register("fb-btn-me", "btn_me");
        follow(star);
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();
        waitFor("the feed row", () -> texts(main.getWindow().getDecorView(), R.id.item_desc_text).contains("btn post"));
        tap(main.findViewById(R.id.item_user_head_controller));
        ProfileActivity profile = AppHost.awaitActivity(ProfileActivity.class, 5000);
        View screen = profile.getWindow().getDecorView();
        waitFor("the profile", () -> texts(screen, R.id.profile_fans_count).equals(Arrays.asList("1")));

        // The first tap unfollows, because me already follows star; both users' counts on the
        // server drop to 0.
        tap(profile.findViewById(R.id.profile_follower_btn));
        waitFor("the unfollow", () -> texts(screen, R.id.profile_fans_count).equals(Arrays.asList("0")));
        assertEquals(0, user(star).followers);
        assertEquals(0, user(me).followings);

        tap(profile.findViewById(R.id.profile_follower_btn));
        waitFor("the follow", () -> texts(screen, R.id.profile_fans_count).equals(Arrays.asList("1")));
        assertEquals(1, user(star).followers);
        assertEquals(1, user(me).followings);

        profile.finish();
        // The own profile tab is read again once the profile screen has finished, to check that it
        // shows the restored following count.
        tap(main.findViewById(R.id.profile_btn));
        waitFor("the own profile", () -> !texts(main.getWindow().getDecorView(), R.id.profile_following_count).isEmpty());
        assertEquals(Arrays.asList("1"), texts(main.getWindow().getDecorView(), R.id.profile_following_count));
    }

    @Test
    public void followersAndFollowingsListsFollowAndUnfollowFromARow() throws Exception {
        UserLoginResponse fanA = AppHost.register("fb-lst-a", "lst_fan_a");
        UserLoginResponse fanB = AppHost.register("fb-lst-b", "lst_fan_b");
        UserLoginResponse me = AppHost.register("fb-lst-me", "lst_me");
        // me follows only fanB, while both fans follow me, so in the followers list only fanA's
        // button offers to follow.
        follow(fanB);
        AppHost.as(fanA, me, () -> follow(me));
        AppHost.as(fanB, me, () -> follow(me));
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();
        tap(main.findViewById(R.id.profile_btn));
        waitFor("the own counts", () -> texts(main.getWindow().getDecorView(), R.id.profile_fans_count).equals(Arrays.asList("2")));

        tap(main.findViewById(R.id.profile_fans));
        FriendActivity fans = AppHost.awaitActivity(FriendActivity.class, 5000);
        View fansScreen = fans.getWindow().getDecorView();
        waitFor("the followers", () -> texts(fansScreen, R.id.nickname_text).size() == 2);
        // fanB followed after fanA and is listed first, so the followers list is expected newest
        // first.
        assertEquals(Arrays.asList("lst_fan_b", "lst_fan_a"), texts(fansScreen, R.id.nickname_text));
        View rowA = row(fansScreen, "lst_fan_a");
        // The button's state is read from the drawable resource id of its background:
        // friend_follow means not followed yet, friend_unfollow means followed.
        assertEquals(R.drawable.friend_follow, background(rowA.findViewById(R.id.follow_status_img)));
        tap(rowA.findViewById(R.id.follow_status_img));
        waitFor("the follow", () -> background(row(fansScreen, "lst_fan_a").findViewById(R.id.follow_status_img))
                == R.drawable.friend_unfollow);
        assertEquals(1, user(fanA).followers);
        assertEquals(2, user(me).followings);
        fans.finish();

        tap(main.findViewById(R.id.profile_following));
        FriendActivity followings = AppHost.awaitActivity(FriendActivity.class, 5000);
        View followingsScreen = followings.getWindow().getDecorView();
        waitFor("the followings", () -> texts(followingsScreen, R.id.nickname_text).size() == 2);
        // Unfollowing fanB from the followings list turns the row's button back to friend_follow,
        // and the server counts drop to match.
        tap(row(followingsScreen, "lst_fan_b").findViewById(R.id.follow_status_img));
        waitFor("the unfollow", () -> background(row(followingsScreen, "lst_fan_b").findViewById(R.id.follow_status_img))
                == R.drawable.friend_follow);
        assertEquals(0, user(fanB).followers);
        assertEquals(1, user(me).followings);
    }

    @Test
    public void findFriendsSuggestsUsersNotFollowedAndSearchesByPartOfANickname() throws Exception {
        AppHost.register("fb-fnd-sugg", "fnd_sugg");
        UserLoginResponse followed = AppHost.register("fb-fnd-followed", "fnd_followed");
        UserLoginResponse me = AppHost.register("fb-fnd-me", "fnd_me");
        follow(followed);
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();

        tap(main.findViewById(R.id.action_search_friend));
        FriendActivity find = AppHost.awaitActivity(FriendActivity.class, 5000);
        View screen = find.getWindow().getDecorView();
        ListView list = (ListView) find.findViewById(R.id.friend_listview);
        waitFor("suggestions", () -> !texts(screen, R.id.nickname_text).isEmpty());
        // The texts are gathered before and after scrolling, because rows scrolled out of view are
        // no longer shown and texts() skips them.
        List<String> suggested = new ArrayList<>(texts(screen, R.id.nickname_text));
        scrollToEnd(list);
        suggested.addAll(texts(screen, R.id.nickname_text));
        // Suggestions are expected to include an unfollowed user and to exclude both the followed
        // user and the user who is searching.
        assertTrue(suggested.toString(), suggested.contains("fnd_sugg"));
        assertFalse(suggested.contains("fnd_followed"));
        assertFalse(suggested.contains("fnd_me"));

        // The first child of the action menu opens the search view, whose text field is looked up
        // by ActionBarSherlock's search id.
        tap(AppHost.find(screen, ActionMenuView.class).getChildAt(0));
        EditText query = (EditText) AppHost.find(screen, FriendSearchView.class).findViewById(
                com.actionbarsherlock.R.id.abs__search_src_text);
        query.setText("Fnd_");
        // Typing "Fnd_" only fills the search footer's label; the search itself runs when the
        // footer is tapped.
        assertEquals(Arrays.asList("Search for \"Fnd_\""), texts(screen, R.id.search_content_text));
        tap(find.findViewById(R.id.search_footer_region));
        waitFor("the search result", () -> texts(screen, R.id.nickname_text).size() == 2);
        // The query's upper-case F still matches both lower-case nicknames, and fnd_me is not
        // among the results.
        assertEquals(Arrays.asList("fnd_sugg", "fnd_followed"), texts(screen, R.id.nickname_text));
    }

    @Test
    public void facebookFriendsAfterConnectingFacebookAndTheAppRequestsInvite() throws Exception {
        AppHost.register("fb-fbl-member", "fbl_member");
        // me signs in through Twitter, so that connecting Facebook is what the test exercises.
        UserLoginResponse me = registerOnTwitter("tw-fbl-me;;secret", "fbl_me");
        AppHost.signIn(me);
        // These properties are set before the app starts, because they give the Facebook token and
        // the invite recipients that the connect and invite steps use.
        System.setProperty("dubbler.facebook.token", "fb-fbl-me");
        System.setProperty("dubbler.facebook.invite.to", "fb-friend-1,fb-friend-2");
        MainActivity main = AppHost.startSignedIn();
        tap(main.findViewById(R.id.action_search_friend));
        FriendActivity find = AppHost.awaitActivity(FriendActivity.class, 5000);
        waitFor("suggestions", () -> !texts(find.getWindow().getDecorView(), R.id.nickname_text).isEmpty());

        tap(find.findViewById(R.id.facebook_reg));
        // Confirming the dialog connects Facebook, after which a new FriendActivity lists the
        // Facebook friends and the server marks me as bound to Facebook.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FriendActivity facebook = AppHost.awaitActivity(FriendActivity.class, 10000);
        assertTrue(user(me).SNSBindingType.facebook);
        View screen = facebook.getWindow().getDecorView();
        waitFor("the Facebook friends", () -> !texts(screen, R.id.nickname_text).isEmpty());
        List<String> friends = new ArrayList<>(texts(screen, R.id.nickname_text));
        scrollToEnd((ListView) facebook.findViewById(R.id.friend_listview));
        friends.addAll(texts(screen, R.id.nickname_text));
        assertTrue(friends.toString(), friends.contains("fbl_member"));

        ((ListView) facebook.findViewById(R.id.friend_listview)).setSelection(0);
        AppHost.runLooper(200);
        tap(facebook.findViewById(R.id.friend_fb_invite_button));
        // The invite is checked through the app's statistics log; the recipients are expected in
        // the reverse order of the property's list.
        assertTrue(statisticsLines().stream().anyMatch(line -> line.contains("\"identifier\":\"ugc.invite\"")
                && line.contains("\"extra3\":\"fb-friend-2,fb-friend-1\"")));
    }

    @Test
    public void twitterFriendsAfterConnectingTwitterAndAnInviteOfANonMember() throws Exception {
        registerOnTwitter("tw-twl-member;;secret", "twl_member");
        // This user only logs in through Twitter and never sets a nickname, so the list shows the
        // name "user" followed by the id.
        UserLoginResponse stranger = ApiClient.login(RuntimeEnvironment.getApplication(),
                new LoginApi("tw-twl-stranger;;secret", 2).getRequest());
        UserLoginResponse me = AppHost.register("fb-twl-me", "twl_me");
        AppHost.signIn(me);
        System.setProperty("dubbler.twitter.token", "tw-twl-me;;secret");
        MainActivity main = AppHost.startSignedIn();
        tap(main.findViewById(R.id.action_search_friend));
        FriendActivity find = AppHost.awaitActivity(FriendActivity.class, 5000);
        waitFor("suggestions", () -> !texts(find.getWindow().getDecorView(), R.id.nickname_text).isEmpty());

        tap(find.findViewById(R.id.twitter_reg));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the system runs the Twitter sign-in the app started and hands its result back
        Intent signIn = AppHost.awaitStarted(5000);
        Activity twitterLogin = Robolectric.buildActivity(TwitterLoginActivity.class, signIn).setup().get();
        shadowOf(find).receiveResult(signIn, shadowOf(twitterLogin).getResultCode(), shadowOf(twitterLogin).getResultIntent());
        FriendActivity twitter = AppHost.awaitActivity(FriendActivity.class, 10000);
        assertTrue(user(me).SNSBindingType.twitter);
        View screen = twitter.getWindow().getDecorView();
        String strangerName = "user" + stranger.userStatus.userId;
        waitFor("the Twitter friends", () -> texts(screen, R.id.nickname_text).contains(strangerName));
        assertTrue(texts(screen, R.id.nickname_text).contains("twl_member"));

        View invite = row(screen, strangerName).findViewById(R.id.follow_status_img);
        // Tapping the non-member's friend_invite button switches it to friend_invited once the
        // invite has been sent.
        assertEquals(R.drawable.friend_invite, background(invite));
        tap(invite);
        waitFor("the invite", () -> background(row(screen, strangerName).findViewById(R.id.follow_status_img))
                == R.drawable.friend_invited);
    }

    @Test
    public void editProfileRefusesATakenNicknameWithItsMessageAndSavesTheOtherFields() throws Exception {
        AppHost.register("fb-edt-taken", "edt_taken");
        UserLoginResponse me = AppHost.register("fb-edt-me", "edt_me");
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();
        EditProfileActivity edit = openEditProfile(main);

        ((EditText) edit.findViewById(R.id.nick_name)).setText("EDT_taken");
        ((EditText) edit.findViewById(R.id.edit_description)).setText("a bio of mine");
        tap(edit.findViewById(R.id.edit_sex_profile));
        tap(popupRow("Female"));
        // Back finishes the editor and saves. The refusal dialog appears afterwards, over the main
        // screen.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());

        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("This name is taken.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Choosing Female leads to gender 2 on the server. Once that has arrived, the name is
        // checked to be unchanged and the bio to be saved.
        waitFor("the saved fields", () -> user(me).gender == 2);
        UsetGetUserResponse saved = user(me);
        assertEquals("edt_me", saved.nickName);
        assertEquals("a bio of mine", saved.discription);
        View screen = main.getWindow().getDecorView();
        assertEquals(Arrays.asList("edt_me"), texts(screen, R.id.profile_nick_name));
        assertEquals(Arrays.asList("a bio of mine"), texts(screen, R.id.profile_description_container));
    }

    @Test
    public void editProfileSavesAFreeNicknameABioAndAnAvatarFromTheGalleryCropped() throws Exception {
        UserLoginResponse me = AppHost.register("fb-ava-me", "ava_me");
        AppHost.signIn(me);
        // Storage is mounted before the app starts, so that the gallery and crop flow has storage
        // to work with.
        AppHost.mountStorage();
        MainActivity main = AppHost.startSignedIn();
        EditProfileActivity edit = openEditProfile(main);

        tap(edit.findViewById(R.id.edit_profile_pic));
        tap(popupRow("Choose from gallery"));
        // the system's gallery: the person picks an image the media store serves
        Intent pick = AppHost.awaitStarted(1000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The content resolver serves a 400x300 JPEG for this media URI, and the pick result
        // returns that URI as the chosen image.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(jpeg(400, 300)));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // the app's cropper runs with the intent the app started and hands its result back
        Intent crop = AppHost.awaitStarted(1000);
        // The cropper is built from the Intent the editor started. Its looper runs so its views
        // are laid out, then Done is tapped and the result is fed back to the editor.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        AppHost.runLooper(200);
        tap(button(cropper.getWindow().getDecorView(), "Done"));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ((EditText) edit.findViewById(R.id.nick_name)).setText("ava_renamed");
        ((EditText) edit.findViewById(R.id.edit_description)).setText("new bio");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Waits until the server has a photo URL, meaning the avatar upload finished together with
        // the saved fields.
        waitFor("the saved profile", () -> !user(me).photoUrl.isEmpty());
        UsetGetUserResponse saved = user(me);
        assertEquals("ava_renamed", saved.nickName);
        assertEquals("new bio", saved.discription);
        try (InputStream photo = new URL(saved.photoUrl).openStream()) {
            Bitmap avatar = BitmapFactory.decodeStream(photo);
            // The 400x300 picture must come back square, which shows that the crop step was
            // applied before upload.
            assertEquals("cropped 1:1", avatar.getWidth(), avatar.getHeight());
        }
        View screen = main.getWindow().getDecorView();
        // the header follows when the app has stored the new avatar, which may come after the server's copy
        waitFor("the header", () -> texts(screen, R.id.profile_nick_name).contains("ava_renamed"));
        assertEquals(Arrays.asList("ava_renamed"), texts(screen, R.id.profile_nick_name));
        assertEquals(Arrays.asList("new bio"), texts(screen, R.id.profile_description_container));
    }

    /** From the own profile tab: the settings item of the action bar, then its edit-profile row. */
    private static EditProfileActivity openEditProfile(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.profile_btn));
        // The looper runs so that the profile tab's settings button is shown, since tap() rejects
        // hidden views.
        AppHost.runLooper(500);
        tap(main.findViewById(R.id.profile_settings_btn));
        SettingMainActivity settings = AppHost.awaitActivity(SettingMainActivity.class, 5000);
        tap(settings.findViewById(R.id.layout_edit_profile));
        return AppHost.awaitActivity(EditProfileActivity.class, 5000);
    }

    /** The row of the shown popup menu with the given title. */
    private static View popupRow(String title) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (View text : all(content, TextView.class)) {
            if (((TextView) text).getText().toString().equals(title)) {
                // Returns the text's parent row, so the tap goes to the row as it would for a
                // person.
                return (View) text.getParent();
            }
        }
        throw new AssertionError("no popup row " + title);
    }

    private static View button(View root, String text) {
        for (View view : all(root, Button.class)) {
            if (((Button) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Collects every view of the type in pre-order, the root included, and unlike collect() it
     * also takes hidden views.
     */
    private static List<View> all(View view, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** A photo as a camera saves it. */
    private static byte[] jpeg(int width, int height) {
        // A solid-colour bitmap is compressed to JPEG at quality 90, so the bytes decode as an
        // ordinary photo of the given size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A person's tap: the view must be shown and enabled. */
    private static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
    }

    /** The shown list row whose nickname is the given one. */
    private static View row(View root, String nickname) {
        for (View text : views(root, R.id.nickname_text)) {
            if (((TextView) text).getText().toString().equals(nickname)) {
                // The nickname text sits two levels below the row's root view, so its grandparent
                // is the row.
                return (View) text.getParent().getParent();
            }
        }
        throw new AssertionError("no row of " + nickname);
    }

    /** The drawable resource the view is drawn on. */
    private static int background(View view) {
        // Works only for backgrounds inflated from a resource, whose id the shadow recorded when
        // the drawable was created.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Registers a user who signs in with Twitter ("token;;secret") and has chosen the nickname. */
    private static UserLoginResponse registerOnTwitter(String token, String nickname) throws Exception {
        // The first login's ticket is saved so that the nickname can be set. A second login then
        // returns the response, with a fresh ticket, after the nickname was set.
        UserLoginResponse first = ApiClient.login(RuntimeEnvironment.getApplication(), new LoginApi(token, 2).getRequest());
        ApiClient.saveTicket(RuntimeEnvironment.getApplication(), first.ticket, first.secret_key);
        ApiClient.execute(RuntimeEnvironment.getApplication(), new CompleteUserInfoBuilder(nickname, 2).getRequest());
        UserLoginResponse signedIn = ApiClient.login(RuntimeEnvironment.getApplication(), new LoginApi(token, 2).getRequest());
        ApiClient.saveTicket(RuntimeEnvironment.getApplication(), signedIn.ticket, signedIn.secret_key);
        return signedIn;
    }

    /** The lines of the app's statistics log files. */
    private static List<String> statisticsLines() throws Exception {
        List<String> lines = new ArrayList<>();
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dubbler_statis").listFiles();
        // listFiles gives null when the statistics directory does not exist; that case yields no
        // lines instead of an exception.
        for (File file : files == null ? new File[0] : files) {
            lines.addAll(Files.readAllLines(file.toPath()));
        }
        return lines;
    }

    /** Uploads a clip and publishes it as the user ApiClient holds. */
    private static void publish(String description, boolean isPrivate) throws Exception {
        File clip = File.createTempFile("clip", ".mp3");
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
        // The three-byte temp file stands for the sound, and its upload's fileId is the sound id
        // of the post published with the given privacy.
        ResourceUploadResponse sound = ApiClient.execute(RuntimeEnvironment.getApplication(),
                new ResourceUploadBuilder(clip.getName(), ResourceUploadRequest.TYPE_SOUND, clip.getPath()).getRequest());
        ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FeedPublishBuilder(0, description, 0, "", sound.fileId, 3, isPrivate).getPublishRequest());
    }

    /**
     * Returns the server's response so that it can be the value of an AppHost.as lambda.
     */
    private static Object follow(UserLoginResponse user) throws Exception {
        return ApiClient.execute(RuntimeEnvironment.getApplication(), new FollowBuilder(user.userStatus.userId).getRequest());
    }

    /** The user as the server tells it (counts included), asked with the ticket ApiClient holds. */
    private static UsetGetUserResponse user(UserLoginResponse user) throws Exception {
        return ApiClient.execute(RuntimeEnvironment.getApplication(), new GetUserApi(user.userStatus.userId).getRequest());
    }

    /** Runs the looper until the condition holds; fails after 20 s. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Checks before each wait. t counts 100 ms looper steps, not wall time, so the assertion
        // fails after 200 unmet checks; an exception from the condition ends the wait at once.
        for (long t = 0; !condition.call(); t += 100) {
            assertTrue("waited in vain for " + what, t < 20000);
            AppHost.runLooper(100);
        }
    }

    /** The texts of the shown views with the given id under the root, in screen order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View view : views(root, id)) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            } else if (view instanceof LinkTextView) {
                StringBuilder text = new StringBuilder();
                for (LinkInfo info : ((LinkTextView) view).getInfos()) {
                    text.append(info.getText());
                }
                out.add(text.toString());
            }
        }
        return out;
    }

    /** The shown views with the given id under the root, in screen order. */
    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The search does not go below a match, so a view with the same id nested inside a
        // matching view is not collected.
        if (view.getId() == id) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** A person's upward drags on the list until its last row is in view (the list's own touch handling takes the stream). */
    private static void scrollToEnd(ListView list) throws InterruptedException {
        // Each drag feeds onTouchEvent directly, from 80% to 20% of the height in ten moves 10 ms
        // apart; at height 1000 that is 800, 740, and so on down to 200. It repeats at most 20
        // times, until the last position, count - 1, is visible.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            long down = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float from = list.getHeight() * 0.8f;
            float to = list.getHeight() * 0.2f;
            list.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 10; step++) {
                list.onTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x,
                        from + (to - from) * step / 10, 0));
            }
            list.onTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, to, 0));
            AppHost.runLooper(100);
        }
    }
}
