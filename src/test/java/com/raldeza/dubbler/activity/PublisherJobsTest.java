/*
 * Drives recording and publishing a voice post end to end under Robolectric, against the test
 * server. Each test prepares users, storage and a fed microphone through AppHost, then clicks
 * through MainActivity, PublisherActivity and the screens they open. The publish itself is queued
 * in PublishManager and carried out by UgcPublishService, which nothing runs by itself here. So
 * the wait loops call AppHost.runStartedServices each round until the server or the queue shows
 * the expected state. Outcomes are checked from the server with ApiClient (own list, default list,
 * notices, the served MP3's tags) and on screen with findText, which walks the view tree.
 */
package com.raldeza.dubbler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;
import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.database.CacheStore;
import com.raldeza.dubbler.database.CacheStore;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.News;
import com.raldeza.dubbler.api.feed.FeedDefaultListBuilder;
import com.raldeza.dubbler.api.feed.FeedGetByPersonBuilder;
import com.raldeza.dubbler.api.feed.FeedPublishBuilder;
import com.raldeza.dubbler.api.msg.MsgBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.sns.SNSShareBuilder;
import com.raldeza.dubbler.api.sns.SNSShareResponse;
import com.raldeza.dubbler.api.sns.SNSShareType;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.ugcpublish.PublishManager;
import com.raldeza.dubbler.ugcpublish.UgcPublishService;
import com.raldeza.dubbler.utils.imagecrop.CropImageActivity;
import com.raldeza.dubbler.view.LinkInfo;
import com.raldeza.dubbler.view.LinkTextView;
import com.remote.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;

/** Recording and publishing a voice post (jobs 20, 21, 39 and the guest's recording), and the rules they rest on. */
public class PublisherJobsTest extends AppWithServer {

    @Test
    public void recordsAndPublishesAPostWithEffectCoverFriendsAndShare() throws Exception {
        // The author follows the other two users so that they appear in the "@" friend list while
        // typing the description.
        UserLoginResponse ann = AppHost.register("fb-pub-ann", "pub_ann");
        UserLoginResponse bob = AppHost.register("fb-pub-bob", "pub_bob");
        UserLoginResponse cid = AppHost.register("fb-pub-cid", "pub_cid");
        for (UserLoginResponse friend : new UserLoginResponse[] {bob, cid}) {
            AppHost.as(ann, ann, () -> ApiClient.execute(RuntimeEnvironment.getApplication(),
                    new FollowBuilder(friend.userStatus.userId).getRequest()));
        }
        AppHost.signIn(ann);
        AppHost.mountStorage();
        AppHost.feedMicrophone();
        MainActivity main = AppHost.startSignedIn();
        PublisherActivity publisher = openAndRecord(main);

        // picking an effect plays the recording through it
        AtomicInteger played = new AtomicInteger();
        // Counts the bytes written to any AudioTrack. A positive count proves that picking the
        // effect played the recording through it.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        ViewGroup effects = publisher.findViewById(R.id.publisher_filter_gl_effects);
        View robot = findText(effects, "Robot");
        // The effect is picked with a real down/up touch 10 px inside its top-left corner,
        // dispatched to the effects container rather than clicked.
        tap(effects, robot.getLeft() + 10, robot.getTop() + 10);
        AppHost.await(() -> played.get() > 0, 5000);
        publisher.findViewById(R.id.publisher_next_btn).performClick();
        AppHost.runLooper(300);

        // the cover: picked in the gallery, cropped by CropImageActivity
        publisher.findViewById(R.id.publisher_additional_info_bt_selectphoto).performClick();
        // The photo-source menu is a popup window, reached through the application shadow. The
        // click goes to the parent row of the matching text.
        View gallery = findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                publisher.getString(R.string.publish_popup_menu_select_gallery));
        ((View) gallery.getParent()).performClick();
        ShadowActivity shadow = shadowOf(publisher);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with the JPEG that image() writes to external storage.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // The publisher then asks for a crop. The test builds CropImageActivity from that intent,
        // presses done, and hands the crop's result code and intent back to the publisher.
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        findText(crop.getWindow().getDecorView(), crop.getString(R.string.done)).performClick();
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppHost.runLooper(300);
        assertEquals(View.GONE, publisher.findViewById(R.id.water_mark).getVisibility());

        // the description: at most 70 characters, two friends picked from the list
        EditText description = publisher.findViewById(R.id.publisher_additional_info_et_description);
        TextView counter = publisher.findViewById(R.id.publisher_additional_info_tv_desclimit);
        View publish = publisher.findViewById(R.id.publisher_right_btn);
        // With 71 characters the counter reads "71/70" and publishing is disabled, so the limit is
        // 70.
        type(description, "x".repeat(71));
        assertEquals("71/70", counter.getText().toString());
        assertFalse(publish.isEnabled());
        description.setText("");
        // Typing "@pub_b" opens the friend list. Picking a row completes the partial name to the
        // full nickname and adds a space, which yields the exact text asserted below.
        type(description, "Morning song with @pub_b");
        pickFriend(publisher, "pub_bob");
        type(description, "and @pub_c");
        pickFriend(publisher, "pub_cid");
        assertEquals("Morning song with @pub_bob and @pub_cid ", description.getText().toString());
        assertTrue(publish.isEnabled());

        // the private switch hides the share; off again, the Facebook share (on for a Facebook user) shows
        View privacy = publisher.findViewById(R.id.publisher_additional_info_privacy_switch);
        View facebook = publisher.findViewById(R.id.publisher_additional_info_iv_facebook);
        // Each tap at (5, 5) toggles the private switch. The first tap turns it on and hides the
        // share icon, and the second turns it off and shows the icon again.
        tap(privacy, 5, 5);
        assertEquals(View.GONE, facebook.getVisibility());
        tap(privacy, 5, 5);
        assertEquals(View.VISIBLE, facebook.getVisibility());

        // Publishing finishes the publisher at once, and the post shows in the main list before it
        // reaches the server. Both the list and the server hold the text without its trailing
        // space.
        publish.performClick();
        assertTrue(publisher.isFinishing());
        AppHost.runLooper(300);
        assertNotNull(findText(main.getWindow().getDecorView(), "Morning song with @pub_bob and @pub_cid"));

        Feed feed = awaitOwnFeed(ann);
        assertEquals("Morning song with @pub_bob and @pub_cid", feed.description);
        assertFalse(feed.isPrivacy);
        assertTrue(feed.withFriends, feed.withFriends.contains("pub_bob") && feed.withFriends.contains("pub_cid"));
        assertTrue(feed.imageUrl, feed.imageUrl.contains("/files/"));
        ID3v2 tags = tagsOf(feed.soundUrl);
        // The title tag holds the description cut to its first 30 characters: "Morning song with
        // @pub_bob and" is exactly 30 of the 39.
        assertEquals("Morning song with @pub_bob and", tags.getTitle());
        assertEquals("pub_ann", tags.getArtist());
        assertEquals("Echoly", tags.getAlbum());
        // Each tagged friend's newest notice is an @-mention of the new post.
        assertEquals(News.TYPE_NORMAL_AT, notices(bob, ann)[0].type);
        assertEquals(feed.feedId, notices(cid, ann)[0].sourceId);
        // the share goes out on the app's pool right after the publish; its answer is counted in the traffic rows
        AppHost.await(() -> CacheStore.getInstance().getCacheValue("newtwork_st", "sns.share", "down") != null, 5000);
        SNSShareResponse again = ApiClient.execute(RuntimeEnvironment.getApplication(),
                new SNSShareBuilder(feed.feedId, ann.userStatus.userId, "", 1).getRequest());
        assertEquals(SNSShareResponse.RESULT_SHARE_REPEAT, again.getResultCode(SNSShareType.TYPE_FACEBOOK));
    }

    @Test
    public void aPublishWhileTheServerIsUnreachableStaysQueuedAndGoesOutAfterALaterSuccess() throws Exception {
        UserLoginResponse eve = AppHost.register("fb-pub-eve", "pub_eve");
        AppHost.signIn(eve);
        AppHost.mountStorage();
        AppHost.feedMicrophone();
        MainActivity main = AppHost.startSignedIn();
        PublisherActivity publisher = openAndRecord(main);
        publisher.findViewById(R.id.publisher_next_btn).performClick();
        AppHost.runLooper(300);
        type(publisher.findViewById(R.id.publisher_additional_info_et_description), "Sent from the tunnel");

        // the server can't be reached: the upload fails once and the post stays queued, shown in the list
        String api = System.getProperty("dubbler.api.url");
        System.setProperty("dubbler.api.url", "http://localhost:1/api");
        try {
            publisher.findViewById(R.id.publisher_right_btn).performClick();
            PublishManager manager = PublishManager.getInstance(RuntimeEnvironment.getApplication());
            // Each round runs the started service once. The wait ends when the manager is idle and
            // a feed item shows exactly one send attempt, the failed one.
            AppHost.await(() -> {
                AppHost.runStartedServices(UgcPublishService.class);
                return !manager.isBusy() && manager.getItems(PublishManager.TYPE_FEED).stream()
                        .anyMatch(item -> item.getSentCount() == 1);
            }, 30000);
            // The queued post is still listed on the main screen although it never reached the
            // server.
            assertNotNull(findText(main.getWindow().getDecorView(), "Sent from the tunnel"));
        } finally {
            System.setProperty("dubbler.api.url", api);
        }

        // the next request that succeeds (here the owner's list, through the app's client) restarts the queue
        assertEquals(0, ownFeeds(eve).length);
        AppHost.runLooper(100);
        // After that success the app itself has started the publish service again, without the
        // test asking for it.
        assertEquals(UgcPublishService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        assertEquals("Sent from the tunnel", awaitOwnFeed(eve).description);
    }

    @Test
    public void talkToAUserFromTheirProfilePublishesAPrivatePostOnlyTheyAndTheOwnerSee() throws Exception {
        UserLoginResponse fay = AppHost.register("fb-pub-fay", "pub_fay");
        UserLoginResponse gus = AppHost.register("fb-pub-gus", "pub_gus");
        UserLoginResponse hal = AppHost.register("fb-pub-hal", "pub_hal");
        // The post's author uploads a three-byte sound file and publishes a post with it, so the
        // post shows up in the signed-in user's main list.
        AppHost.as(gus, fay, () -> {
            File sound = File.createTempFile("gus", ".mp3");
            Files.write(sound.toPath(), new byte[] {1, 2, 3});
            long soundId = ApiClient.execute(RuntimeEnvironment.getApplication(),
                    new ResourceUploadBuilder(sound.getName(), 0, sound.getPath()).getRequest()).fileId;
            return ApiClient.execute(RuntimeEnvironment.getApplication(),
                    new FeedPublishBuilder(0, "Gus sings", 0, "{}", soundId, 1000, false).getPublishRequest());
        });
        // Both the author-to-be and the third user follow the profile's owner. The third user also
        // follows the author, so the third user's empty view below proves the post is private
        // rather than simply unfollowed.
        for (UserLoginResponse follower : new UserLoginResponse[] {fay, hal}) {
            AppHost.as(follower, fay, () -> ApiClient.execute(RuntimeEnvironment.getApplication(),
                    new FollowBuilder(gus.userStatus.userId).getRequest()));
        }
        AppHost.as(hal, fay, () -> ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FollowBuilder(fay.userStatus.userId).getRequest()));
        AppHost.signIn(fay);
        AppHost.mountStorage();
        AppHost.feedMicrophone();
        MainActivity main = AppHost.startSignedIn();
        // Waits for the followed user's post, then opens that user's profile from the head in the
        // list.
        AppHost.await(() -> findText(main.getWindow().getDecorView(), "Gus sings") != null, 10000);
        main.findViewById(R.id.item_user_head_controller).performClick();
        ProfileActivity profile = AppHost.awaitActivity(ProfileActivity.class, 5000);
        View talk = profile.findViewById(R.id.profile_comment_btn);
        // The talk button only becomes enabled once the profile has loaded.
        AppHost.await(talk::isEnabled, 10000);
        talk.performClick();
        PublisherActivity publisher = AppHost.awaitActivity(PublisherActivity.class, 5000);
        record(publisher);
        publisher.findViewById(R.id.publisher_next_btn).performClick();
        AppHost.runLooper(300);
        EditText description = publisher.findViewById(R.id.publisher_additional_info_et_description);
        // Opened from a profile, the description starts with that user's mention, and the privacy
        // note shows.
        assertEquals("@pub_gus ", description.getText().toString());
        assertEquals(View.VISIBLE, publisher.findViewById(R.id.publisher_additional_info_tv_privacydesc).getVisibility());
        type(description, "see you at noon");
        publisher.findViewById(R.id.publisher_right_btn).performClick();

        Feed feed = awaitOwnFeed(fay);
        assertEquals("@pub_gus see you at noon", feed.description);
        assertTrue(feed.isPrivacy);
        // The mentioned user sees the private post, while a follower of its author sees none.
        assertEquals(1, AppHost.as(gus, fay, () -> ownFeeds(fay)).length);
        assertEquals(0, AppHost.as(hal, fay, () -> ownFeeds(fay)).length);
        News notice = notices(gus, fay)[0];
        assertEquals(News.TYPE_NORMAL_AT, notice.type);
        assertEquals(feed.feedId, notice.sourceId);
        // Only the mentioned user gets a notice.
        assertEquals(0, notices(hal, fay).length);
    }

    @Test
    public void aGuestsRecordingStaysPrivateAndLocal() throws Exception {
        AppHost.mountStorage();
        AppHost.feedMicrophone();
        // The public default list is counted before and after, and a guest's recording must not
        // add to it.
        int before = defaultList().length;
        Robolectric.setupActivity(SplashActivity.class);
        GuideViewsActivity guide = AppHost.awaitActivity(GuideViewsActivity.class, 20000);
        // Swipes through the guide until it finishes or swipe() reports that nothing moved.
        while (AppHost.swipe(guide) && !guide.isFinishing()) {
            AppHost.runLooper(100);
        }
        LoginActivity login = AppHost.awaitActivity(LoginActivity.class, 2000);
        login.findViewById(R.id.login_try_it_btn).performClick();
        MainActivity main = AppHost.awaitActivity(MainActivity.class, 5000);
        PublisherActivity publisher = openAndRecord(main);
        publisher.findViewById(R.id.publisher_next_btn).performClick();
        // For a guest, next finishes the publisher straight away, with no description step.
        assertTrue(publisher.isFinishing());

        PublishManager manager = PublishManager.getInstance(RuntimeEnvironment.getApplication());
        // Runs the service each round until the feed queue is empty.
        AppHost.await(() -> {
            AppHost.runStartedServices(UgcPublishService.class);
            return manager.getItems(PublishManager.TYPE_FEED).isEmpty();
        }, 30000);
        AppHost.runLooper(300);
        // The guest's post shows locally under the guest nickname, while the public list count
        // stays the same.
        assertNotNull(findText(main.getWindow().getDecorView(), main.getString(R.string.guest_nick_name)));
        assertEquals(before, defaultList().length);
    }

    @Test
    public void turningThePhoneOnTheRecorderKeepsOneRecorder() throws Exception {
        AppHost.signIn(AppHost.register("fb-turn-ann", "turn_ann"));
        AppHost.mountStorage();
        AppHost.feedMicrophone();
        MainActivity main = AppHost.startSignedIn();
        main.findViewById(R.id.submit_sound_btn).performClick();
        // The intent the main screen started is built into a controller, so the test can recreate
        // the publisher the way a rotation would.
        ActivityController<PublisherActivity> screen =
                Robolectric.buildActivity(PublisherActivity.class, AppHost.awaitStarted(5000)).setup();
        screen.recreate();
        AppHost.runLooper(300);
        // After the rebuild the container must hold exactly one child, so the recorder is not
        // added a second time. Recording must still work afterwards.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.publisher_fragment_container)).getChildCount());
        record(screen.get());
    }

    /** Opens the publisher with MainActivity's record button and records. */
    private static PublisherActivity openAndRecord(MainActivity main) throws Exception {
        main.findViewById(R.id.submit_sound_btn).performClick();
        PublisherActivity publisher = AppHost.awaitActivity(PublisherActivity.class, 5000);
        record(publisher);
        return publisher;
    }

    private static Feed[] defaultList() throws Exception {
        return ApiClient.execute(RuntimeEnvironment.getApplication(), new FeedDefaultListBuilder(20, 0).getRequest()).mFeedList;
    }

    /** Waits for the recorder to run, lets it record a second, and stops it: the effect step comes up. */
    private static void record(PublisherActivity publisher) throws Exception {
        View button = publisher.findViewById(R.id.record_btn);
        // The button is enabled only once the recorder runs. The test allows up to 5 s for that,
        // then records about one second of looper time, and the click stops the recording.
        AppHost.await(button::isEnabled, 5000);
        AppHost.runLooper(1000);
        button.performClick();
        AppHost.runLooper(300);
        assertNotNull(publisher.findViewById(R.id.publisher_filter_gl_effects));
    }

    /** Types the text at the cursor, as the keyboard does. */
    private static void type(EditText edit, String text) throws InterruptedException {
        // Inserting at the selection start keeps earlier text and fires the field's text watchers.
        // That is what updates the counter and opens the "@" list.
        edit.getText().insert(edit.getSelectionStart(), text);
        AppHost.runLooper(200);
    }

    /** Taps the friend's row in the list that typing "@" opened. */
    private static void pickFriend(PublisherActivity publisher, String nickname) throws InterruptedException {
        ListView list = publisher.findViewById(R.id.publisher_additional_info_lv_atlist);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = findText(list, nickname);
        // Clicks the row at its adapter position, which fires the list's item-click listener as a
        // user tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppHost.runLooper(200);
    }

    /** The system's gallery: a photo on the device. */
    private static File image() throws Exception {
        // A plain 320 by 240 color image saved as JPEG at quality 90. The nanoTime in the name
        // keeps files from different calls apart.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(Environment.getExternalStorageDirectory(), "gallery-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the app's started publish service, as the system would, until the user's own list holds a post. */
    private static Feed awaitOwnFeed(UserLoginResponse user) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Feed[] found = new Feed[1];
        AppHost.await(() -> {
            AppHost.runStartedServices(UgcPublishService.class);
            Feed[] list = ownFeeds(user);
            // Takes the first entry once the list is non-empty. Each test publishes one post, so
            // that entry is the published one.
            found[0] = list.length > 0 ? list[0] : null;
            return found[0] != null;
        }, 30000);
        return found[0];
    }

    private static Feed[] ownFeeds(UserLoginResponse user) throws Exception {
        return ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FeedGetByPersonBuilder(user.userStatus.userId, 20, 0).getRequest()).mFeedList;
    }

    /** The user's notices, newest first. */
    private static News[] notices(UserLoginResponse user, UserLoginResponse restore) throws Exception {
        // Sends the request as the given user, then restores the other user as the signed-in one.
        return AppHost.as(user, restore, () -> ApiClient.execute(RuntimeEnvironment.getApplication(),
                new MsgBuilder(20, 0).getRequest()).newsList);
    }

    private static ID3v2 tagsOf(String url) throws Exception {
        // Mp3File reads from a path, so the served file is first copied into a temp file.
        File mp3 = File.createTempFile("served", ".mp3");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, mp3.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return new Mp3File(mp3.getPath()).getId3v2Tag();
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one down time and one point, with the up 50 ms later, so the view
        // treats them as a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first visible view under root that shows the text (a TextView, or a LinkTextView's parts), or null. */
    private static View findText(View root, String text) {
        // A LinkTextView's text is taken as the joined texts of its parts. Other views have no
        // text and never match.
        String shown = root instanceof TextView ? ((TextView) root).getText().toString()
                : root instanceof LinkTextView ? ((LinkTextView) root).getInfos().stream()
                        .map(LinkInfo::getText).collect(Collectors.joining()) : null;
        // isShown also needs every ancestor to be visible. The search is depth-first, in
        // child-index order, so the first match in that order wins.
        if (text.equals(shown) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
