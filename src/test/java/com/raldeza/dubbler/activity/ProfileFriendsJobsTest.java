package com.raldeza.dubbler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.feed.FeedPublishBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadRequest;
import com.raldeza.dubbler.api.resource.ResourceUploadResponse;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.GetUserApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;
import com.raldeza.dubbler.model.ModelRegistry;
import com.raldeza.dubbler.view.LinkInfo;
import com.raldeza.dubbler.view.LinkTextView;
import com.remote.api.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile and friend jobs, each from a signed-in start through the app's own screens, with the server in-process. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFriendsJobsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test is a fresh start of the app's process: no model of an earlier test's user is left. */
    @Before
    public void freshProcess() {
        ModelRegistry.getShared().clear();
    }

    @Test
    public void ownProfileTabShowsTheHeaderCountsAndOwnPostsPageByPage() throws Exception {
        UserLoginResponse fan = AppHost.register("fb-own-fan", "own_fan");
        UserLoginResponse me = AppHost.register("fb-own-me", "own_me");
        for (int i = 1; i <= 22; i++) {
            publish("own post " + i, i == 22);
        }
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
        scrollToEnd(list);
        waitFor("the next page", () -> texts(screen, R.id.item_desc_text).contains("own post 1"));
        assertEquals(22, user(me).voiceCount);
    }

    @Test
    public void anotherUsersProfileFromAFeedRowHeadShowsOnlyTheirPublicPosts() throws Exception {
        UserLoginResponse other = AppHost.register("fb-oth-other", "oth_other");
        publish("oth public", false);
        publish("oth private", true);
        UserLoginResponse me = AppHost.register("fb-oth-me", "oth_me");
        follow(other);
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();
        waitFor("the feed row", () -> texts(main.getWindow().getDecorView(), R.id.item_desc_text).contains("oth public"));

        tap(main.findViewById(R.id.item_user_head_controller));
        ProfileActivity profile = AppHost.awaitActivity(ProfileActivity.class, 5000);
        View screen = profile.getWindow().getDecorView();
        waitFor("the profile's posts", () -> !texts(screen, R.id.item_desc_text).isEmpty());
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

        tap(profile.findViewById(R.id.profile_follower_btn));
        waitFor("the unfollow", () -> texts(screen, R.id.profile_fans_count).equals(Arrays.asList("0")));
        assertEquals(0, user(star).followers);
        assertEquals(0, user(me).followings);

        tap(profile.findViewById(R.id.profile_follower_btn));
        waitFor("the follow", () -> texts(screen, R.id.profile_fans_count).equals(Arrays.asList("1")));
        assertEquals(1, user(star).followers);
        assertEquals(1, user(me).followings);

        profile.finish();
        tap(main.findViewById(R.id.profile_btn));
        waitFor("the own profile", () -> !texts(main.getWindow().getDecorView(), R.id.profile_following_count).isEmpty());
        assertEquals(Arrays.asList("1"), texts(main.getWindow().getDecorView(), R.id.profile_following_count));
    }

    @Test
    public void followersAndFollowingsListsFollowAndUnfollowFromARow() throws Exception {
        UserLoginResponse fanA = AppHost.register("fb-lst-a", "lst_fan_a");
        UserLoginResponse fanB = AppHost.register("fb-lst-b", "lst_fan_b");
        UserLoginResponse me = AppHost.register("fb-lst-me", "lst_me");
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
        assertEquals(Arrays.asList("lst_fan_b", "lst_fan_a"), texts(fansScreen, R.id.nickname_text));
        View rowA = row(fansScreen, "lst_fan_a");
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
        List<String> suggested = new ArrayList<>(texts(screen, R.id.nickname_text));
        scrollToEnd(list);
        suggested.addAll(texts(screen, R.id.nickname_text));
        assertTrue(suggested.toString(), suggested.contains("fnd_sugg"));
        assertFalse(suggested.contains("fnd_followed"));
        assertFalse(suggested.contains("fnd_me"));

        tap(first(screen, ActionMenuView.class).getChildAt(0));
        EditText query = (EditText) first(screen, FriendSearchView.class).findViewById(
                com.actionbarsherlock.R.id.abs__search_src_text);
        query.setText("Fnd_");
        assertEquals(Arrays.asList("Search for \"Fnd_\""), texts(screen, R.id.search_content_text));
        tap(find.findViewById(R.id.search_footer_region));
        waitFor("the search result", () -> texts(screen, R.id.nickname_text).size() == 2);
        assertEquals(Arrays.asList("fnd_sugg", "fnd_followed"), texts(screen, R.id.nickname_text));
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
                return (View) text.getParent().getParent();
            }
        }
        throw new AssertionError("no row of " + nickname);
    }

    /** The drawable resource the view is drawn on. */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Uploads a clip and publishes it as the user ApiClient holds. */
    private static void publish(String description, boolean isPrivate) throws Exception {
        File clip = File.createTempFile("clip", ".mp3");
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
        ResourceUploadResponse sound = ApiClient.execute(RuntimeEnvironment.getApplication(),
                new ResourceUploadBuilder(clip.getName(), ResourceUploadRequest.TYPE_SOUND, clip.getPath()).getRequest());
        ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FeedPublishBuilder(0, description, 0, "", sound.fileId, 3, isPrivate).getPublishRequest());
    }

    private static Object follow(UserLoginResponse user) throws Exception {
        return ApiClient.execute(RuntimeEnvironment.getApplication(), new FollowBuilder(user.userStatus.userId).getRequest());
    }

    /** The user as the server tells it (counts included), asked with the ticket ApiClient holds. */
    private static UsetGetUserResponse user(UserLoginResponse user) throws Exception {
        return ApiClient.execute(RuntimeEnvironment.getApplication(), new GetUserApi(user.userStatus.userId).getRequest());
    }

    /** Runs the looper until the condition holds; fails after 20 s. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long t = 0; !condition.getAsBoolean(); t += 100) {
            assertTrue("waited in vain for " + what, t < 20000);
            AppHost.runLooper(100);
        }
    }

    /** The first view of the type under the root, depth first. */
    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
