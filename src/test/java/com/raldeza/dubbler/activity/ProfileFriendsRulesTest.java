/*
 * Checks three profile and friend rules against the test server that AppWithServer provides. Each
 * test registers users through AppHost, signs one of them in, and drives a model or the edit
 * screen. It then reads the outcome back fresh from the server through user(), and from
 * UserPreferences. Models report through Android Handlers, so listen() keeps copies of what a
 * handler receives on the main looper. await() then pumps that looper until a message with the
 * wanted what shows up, which means a test registers its handler before it starts the call it
 * waits on.
 */
package com.raldeza.dubbler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.GetUserApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.friend_list.FriendItem;
import com.raldeza.dubbler.model.friend_list.FriendListModel;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.remote.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the profile and friend jobs rest on: follow counts, search matching, nickname checks on edit. */
public class ProfileFriendsRulesTest extends AppWithServer {

    @Test
    public void aRepeatedFollowOrUnfollowCountsOnceOnBothSides() throws Exception {
        // Only the follower is signed in, so the model's follow and unfollow calls act as that
        // user.
        UserLoginResponse star = AppHost.register("fb-cnt-star", "cnt_star");
        UserLoginResponse me = AppHost.register("fb-cnt-me", "cnt_me");
        AppHost.signIn(me);
        OwnFollowingModel following = BaseModel.getInstance(OwnFollowingModel.class);
        List<Message> results = listen(following::registerHandler);
        FriendItem item = new FriendItem(star.userStatus.userId, "cnt_star", 0, "", 1);

        // Each round waits for its own follow message before the next one starts. Following twice
        // must still leave exactly one follower, one following, and one following in the local
        // preferences.
        for (int i = 0; i < 2; i++) {
            following.follow(item);
            await(results, R.id.follow);
        }
        assertEquals(1, user(star).followers);
        assertEquals(1, user(me).followings);
        assertEquals(1, UserPreferences.getInstance().getUserFollowings());

        // The first unfollow answers with arg1 0. The second, for a follow that no longer exists,
        // answers with -1, and the counts stop at zero rather than going below it.
        following.unFollow(star.userStatus.userId);
        assertEquals(0, await(results, R.id.unfollow).arg1);
        following.unFollow(star.userStatus.userId);
        assertEquals(-1, await(results, R.id.unfollow).arg1);
        assertEquals(0, user(star).followers);
        assertEquals(0, user(me).followings);
        assertEquals(0, UserPreferences.getInstance().getUserFollowings());
    }

    @Test
    public void aSearchMatchesAPartOfANicknameInAnyCaseButNeverTheSearcher() throws Exception {
        // The query "OBB" matches three nicknames: one at its start in another case, one inside,
        // and the searcher's own. The searcher's own must be left out. The nickname ending in
        // "other" does not match.
        AppHost.register("fb-srch-a", "Bobby_srch");
        UserLoginResponse followed = AppHost.register("fb-srch-b", "srch_obbo");
        AppHost.register("fb-srch-c", "srch_other");
        UserLoginResponse me = AppHost.register("fb-srch-me", "hobbit_srch");
        // This follow is what makes the two matched users' expected statuses below differ.
        ApiClient.execute(RuntimeEnvironment.getApplication(), new FollowBuilder(followed.userStatus.userId).getRequest());
        AppHost.signIn(me);
        FriendListModel friends = new FriendListModel(RuntimeEnvironment.getApplication());
        List<Message> results = listen(friends::registerHandler);

        friends.searchFriends("OBB", 20, 1, 1);
        List<String> found = new ArrayList<>();
        List<Integer> statuses = new ArrayList<>();
        for (Object item : (List<?>) await(results, R.id.search_friend_from_server).obj) {
            found.add(((FriendItem) item).nickname);
            statuses.add(((FriendItem) item).followingStatus);
        }
        // The order of the results is asserted as well as the set.
        assertEquals(List.of("Bobby_srch", "srch_obbo"), found);
        assertEquals(List.of(1, 0), statuses);
    }

    @Test
    public void editProfileRefusesAnIllegalNicknameOnTheDeviceAndSavesTheOtherFields() throws Exception {
        UserLoginResponse me = AppHost.register("fb-ill-me", "ill_me");
        AppHost.signIn(me);
        EditProfileActivity edit = Robolectric.setupActivity(EditProfileActivity.class);

        ((EditText) edit.findViewById(R.id.nick_name)).setText("ill me");
        ((EditText) edit.findViewById(R.id.edit_description)).setText("still saved");
        // The back key is what starts the save here, and the refusal shows as an alert dialog.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("This name is not allowed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The description reaches the server asynchronously. The loop polls the server every 100
        // ms of looper time and fails after about 10 seconds.
        for (int t = 0; !user(me).discription.equals("still saved"); t += 100) {
            assertTrue("the description is not saved", t < 10000);
            AppHost.runLooper(100);
        }
        // The refused nickname is left unchanged both on the server and in the local preferences.
        assertEquals("ill_me", user(me).nickName);
        assertEquals("ill_me", UserPreferences.getInstance().getUserName());
    }

    /**
     * Lets listen() take any model's registerHandler as a method reference.
     */
    private interface Registration {
        void register(Handler handler);
    }

    /** Registers a handler on the main looper with the model, and returns the messages it gets. */
    private static List<Message> listen(Registration registration) {
        List<Message> messages = new ArrayList<>();
        registration.register(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is kept because the looper recycles the original message once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
        return messages;
    }

    /** Runs the looper until a message of the kind arrives, and takes it. */
    private static Message await(List<Message> messages, int what) throws InterruptedException {
        // Up to 200 rounds of 50 ms of looper time, about 10 seconds in all.
        for (long t = 0; t < 10000; t += 50) {
            for (Message message : messages) {
                if (message.what == what) {
                    // The matched message is removed, so a second await for the same what needs a
                    // new message, as with the two unfollows. The method returns right after
                    // removing, so the iteration never goes on past the change.
                    messages.remove(message);
                    return message;
                }
            }
            AppHost.runLooper(50);
        }
        throw new AssertionError("no message " + what);
    }

    /**
     * Reads the user's current state from the server on every call, never from a cache in the
     * test.
     */
    private static UsetGetUserResponse user(UserLoginResponse user) throws Exception {
        return ApiClient.execute(RuntimeEnvironment.getApplication(), new GetUserApi(user.userStatus.userId).getRequest());
    }
}
