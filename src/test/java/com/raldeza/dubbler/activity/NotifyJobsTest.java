/*
 * Drives the notices screen and the push service end to end against the in-process server that
 * AppWithServer provides. Each test registers two users and makes the other user act on the
 * signed-in user through AppHost.as, which calls the server with the other user's ticket. It then
 * opens the app signed in and reads what the screen shows. Rows are read from the list's visible
 * children through their R.id.msg text, so header, footer and off-screen rows never count. The
 * push tests start PushService, identify its listener threads by the name "PushListener", and stop
 * it again before returning so that no thread outlives its test.
 */
package com.raldeza.dubbler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.setting.SettingMainActivity;
import com.raldeza.dubbler.api.News;
import com.raldeza.dubbler.api.feed.FeedCommentBuilder;
import com.raldeza.dubbler.api.feed.FeedLikeBuilder;
import com.raldeza.dubbler.api.feed.FeedPublishBuilder;
import com.raldeza.dubbler.api.msg.MsgBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadRequest;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.model.new_msg_count.NewMsgCountReceiver;
import com.raldeza.dubbler.push.PushService;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.view.RefreshListViewHeader;
import com.remote.api.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notification centre (job 28) and push messages with the unread badge (job 29). */
public class NotifyJobsTest extends AppWithServer {

    /** The server's long-poll answers within a second, so the push service never waits long. */
    @BeforeClass
    public static void shortenThePushWait() {
        // Set once before any test, so every PushService started in this class reads the shortened
        // wait.
        System.setProperty("backend.push.wait", "1000");
    }

    @AfterClass
    public static void restoreThePushWait() {
        // Cleared after the class so that later test classes get the server's own wait again.
        System.clearProperty("backend.push.wait");
    }

    @Test
    public void noticesOfAnotherUsersActionsShowNewestFirstOpenTheirPostOrProfileAndDeleteOnTheServer() throws Exception {
        UserLoginResponse other = AppHost.register("tok-centre-other", "centre_other");
        UserLoginResponse me = AppHost.register("tok-centre-me", "centre_me");
        long myPost = publish("my first dub");
        // AppHost.as hands back the lambda's value, here the id of the other user's post that
        // mentions centre_me, which the mention row must open.
        long mention = AppHost.as(other, me, () -> {
            call(new FollowBuilder(me.userStatus.userId).getRequest());
            call(new FeedLikeBuilder(myPost, me.userStatus.userId, 0).getRequest());
            call(new FeedCommentBuilder(myPost, me.userStatus.userId, 0, 0, 0, "nice one", 2).getRequest());
            return publish("hello @centre_me");
        });
        AppHost.signIn(me);
        NotifyCenterActivity centre = openCentre(AppHost.startSignedIn());

        assertEquals(Arrays.asList("centre_other mentioned you", "centre_other commented on your dub: nice one",
                "centre_other liked your dub", "centre_other started following you"), awaitRows(centre, 4));

        // A mention row opens the mentioning post together with its owner, and a follow row opens
        // the follower's profile; each start is read from the queue that openCentre drained
        // beforehand.
        clickRow(centre, "centre_other mentioned you");
        Intent post = AppHost.awaitStarted(1000);
        assertEquals(FeedDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(mention, post.getLongExtra("feed_id", 0));
        assertEquals(other.userStatus.userId, post.getLongExtra("feed_owner_id", 0));

        clickRow(centre, "centre_other started following you");
        Intent profile = AppHost.awaitStarted(1000);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.userStatus.userId, profile.getLongExtra("user_id", 0));

        // The server also lists newest first (mention, comment, like, follow), so index 2 is the
        // like that the long-press below deletes.
        long liked = serverNotices().get(2).id;
        ListView list = centre.listView;
        View row = row(centre, "centre_other liked your dub");
        int position = list.getPositionForView(row);
        // The listener is called directly with the row's adapter position, which
        // getPositionForView works out including the list header.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(centre.getString(R.string.tips_delete), menu.getListView().getAdapter().getItem(0));
        // Item 0 was just checked to be the delete entry, so clicking it removes the like both on
        // screen and on the server.
        shadowOf(menu).clickOnItem(0);
        assertEquals(Arrays.asList("centre_other mentioned you", "centre_other commented on your dub: nice one",
                "centre_other started following you"), awaitRows(centre, 3));
        List<News> left = serverNotices();
        assertEquals(3, left.size());
        for (News n : left) {
            assertTrue(n.id != liked);
        }
    }

    @Test
    public void aNoticePushedByTheServerSetsTheBadgeAndANotificationThatOpensTheCentre() throws Exception {
        UserLoginResponse other = AppHost.register("tok-push-other", "push_other");
        UserLoginResponse me = AppHost.register("tok-push-me", "push_me");
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();
        // Listener threads left over from earlier tests are taken away, so exactly one new thread
        // proves that a single long-poll was started.
        Set<Thread> before = pushListeners();
        AppHost.runStartedServices(PushService.class);
        Set<Thread> listeners = pushListeners();
        listeners.removeAll(before);
        assertEquals(1, listeners.size());
        TextView badge = (TextView) main.findViewById(R.id.msg_count_hint);
        assertEquals(View.GONE, badge.getVisibility());

        AppHost.as(other, me, () -> call(new FollowBuilder(me.userStatus.userId).getRequest()));
        // The follow reaches the app only through the push long-poll, so the badge is awaited for
        // up to 10 s rather than checked at once.
        AppHost.await(() -> badge.getVisibility() == View.VISIBLE, 10000);
        assertEquals("1", badge.getText().toString());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("push_other started following you",
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Earlier starts are dropped so that awaitActivity sees the start caused by the
        // notification's content intent.
        drainStarted();
        shown.get(0).contentIntent.send();
        NotifyCenterActivity centre = AppHost.awaitActivity(NotifyCenterActivity.class, 1000);
        assertEquals(Arrays.asList("push_other started following you"), awaitRows(centre, 1));
        // Opening the centre both hides the badge and removes the shown notification.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        logOut(main);
        // Logging out must end every listener thread this test started within 5 s, so none of them
        // polls on into later tests.
        AppHost.await(() -> listeners.stream().noneMatch(Thread::isAlive), 5000);
    }

    @Test
    public void openingTheCentreResetsTheUnreadCountSoTheNextNoticeCountsFromOne() throws Exception {
        UserLoginResponse other = AppHost.register("tok-reset-other", "reset_other");
        UserLoginResponse me = AppHost.register("tok-reset-me", "reset_me");
        long myPost = publish("a dub to like");
        AppHost.signIn(me);
        MainActivity main = AppHost.startSignedIn();
        AppHost.runStartedServices(PushService.class);
        TextView badge = (TextView) main.findViewById(R.id.msg_count_hint);

        AppHost.as(other, me, () -> {
            call(new FollowBuilder(me.userStatus.userId).getRequest());
            return call(new FeedLikeBuilder(myPost, me.userStatus.userId, 0).getRequest());
        });
        // Follow plus like give an unread count of 2. contentEquals compares the badge's
        // CharSequence without converting it to a String first.
        AppHost.await(() -> "2".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE, 10000);

        NotifyCenterActivity centre = openCentre(main);
        awaitRows(centre, 2);
        // Opening the centre resets the stored count, so the comment below shows "1" rather than
        // "3".
        assertEquals(0, NewMsgCountReceiver.getNewMsgCount(app()));
        centre.finish();

        AppHost.as(other, me, () -> call(new FeedCommentBuilder(myPost, me.userStatus.userId, 0, 0, 0, "again", 2)
                .getRequest()));
        AppHost.await(() -> badge.getVisibility() == View.VISIBLE, 10000);
        assertEquals("1", badge.getText().toString());
        // the push service ends with the test
        AppUtils.stopPushService(app());
        AppHost.runStartedServices(PushService.class);
    }

    @Test
    public void noticesStayNewestFirstWhenMoreBringsAnOlderPageAndARefreshANewerOne() throws Exception {
        UserLoginResponse other = AppHost.register("tok-order-other", "order_other");
        UserLoginResponse me = AppHost.register("tok-order-me", "order_me");
        long myPost = publish("a dub to talk about");
        AppHost.as(other, me, () -> {
            // The 22 comments come from the other user, so the signed-in user gets notices c1 to
            // c22, with c22 the newest.
            for (int i = 1; i <= 22; i++) {
                call(new FeedCommentBuilder(myPost, me.userStatus.userId, 0, 0, 0, "c" + i, 2).getRequest());
            }
            return null;
        });
        AppHost.signIn(me);
        NotifyCenterActivity centre = openCentre(AppHost.startSignedIn());
        AppHost.await(() -> !rows(centre).isEmpty(), 10000);
        assertEquals("order_other commented on your dub: c22", rows(centre).get(0));
        // the list's rows, its header and footer aside: the first page
        assertEquals(20, centre.listView.getAdapter().getCount() - 2);

        // a person drags the list up to its end: the older page comes below
        dragToEnd(centre.listView);
        // A count of 22 after one drag to the end means that the second page added the two older
        // notices.
        AppHost.await(() -> centre.listView.getAdapter().getCount() - 2 == 22, 10000);
        // A further drag brings the last rows onto the screen, since rows() only reads visible
        // children.
        dragToEnd(centre.listView);
        List<String> end = rows(centre);
        assertEquals(Arrays.asList("order_other commented on your dub: c2", "order_other commented on your dub: c1"),
                end.subList(end.size() - 2, end.size()));

        // and pulls it down at its top: the newer notice comes first
        AppHost.as(other, me, () -> call(new FeedCommentBuilder(myPost, me.userStatus.userId, 0, 0, 0, "c23", 2)
                .getRequest()));
        // Drags downward, at most 20 times, until the refresh header is the first child, meaning
        // the list sits at its top.
        for (int i = 0; i < 20 && !(centre.listView.getChildAt(0) instanceof RefreshListViewHeader); i++) {
            drag(centre.listView, centre.listView.getHeight() / 2);
        }
        // This one further downward drag is the pull that starts the refresh.
        drag(centre.listView, centre.listView.getHeight() / 2);
        AppHost.await(() -> rows(centre).get(0).endsWith("c23"), 10000);
        // c22 staying in second place shows that the refresh put c23 above the old rows rather
        // than replacing them.
        assertEquals("order_other commented on your dub: c22", rows(centre).get(1));
    }

    // ------------------------------------------------------------------ steps

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the request with the ticket that ApiClient holds at the time, which inside AppHost.as
     * is the acting user's ticket.
     */
    private static <T> T call(com.c.a.a.ApiRequest<T> request) throws Exception {
        return ApiClient.execute(app(), request);
    }

    /** Publishes a post as the user whose ticket ApiClient holds (data set up through the server). */
    private static long publish(String description) throws Exception {
        // A three-byte temp file is enough as the sound; its upload id is passed to the publish
        // request, whose feedId is returned.
        File sound = File.createTempFile("dub", ".mp3");
        Files.write(sound.toPath(), new byte[] {1, 2, 3});
        long soundId = call(new ResourceUploadBuilder(sound.getName(), ResourceUploadRequest.TYPE_SOUND,
                sound.getPath()).getRequest()).fileId;
        return call(new FeedPublishBuilder(0, description, 0, "", soundId, 3, false).getPublishRequest()).feedId;
    }

    /** The signed-in user's notices as the server holds them, newest first. */
    private static List<News> serverNotices() throws Exception {
        // The response's newsList array is wrapped in a fixed-size list, and its indexes match the
        // newest-first order the tests rely on.
        return Arrays.asList(call(new MsgBuilder(20, 0).getRequest()).newsList);
    }

    private static void drainStarted() {
        // Pops every queued activity start until none is left, so the next awaitStarted or
        // awaitActivity only sees starts made after this point.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the guide covers MainActivity starts once
        }
    }

    /** Clicks the feed list's notices action in the action bar. */
    private static NotifyCenterActivity openCentre(MainActivity main) throws Exception {
        drainStarted();
        ((View) main.findViewById(R.id.msg_count_hint).getParent()).performClick();
        return AppHost.awaitActivity(NotifyCenterActivity.class, 1000);
    }

    /** The notices' texts in the rows on screen, top to bottom. */
    private static List<String> rows(NotifyCenterActivity centre) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < centre.listView.getChildCount(); i++) {
            TextView text = centre.listView.getChildAt(i).findViewById(R.id.msg);
            // Header and footer views have no R.id.msg child and are skipped here.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static List<String> awaitRows(NotifyCenterActivity centre, int count) throws Exception {
        // Waits up to 10 s for exactly count rows on screen, then returns a fresh read of them.
        AppHost.await(() -> rows(centre).size() == count, 10000);
        return rows(centre);
    }

    private static View row(NotifyCenterActivity centre, String text) {
        for (int i = 0; i < centre.listView.getChildCount(); i++) {
            View row = centre.listView.getChildAt(i);
            TextView msg = row.findViewById(R.id.msg);
            // Returns the first visible row whose text matches exactly; a row scrolled off screen
            // is not found.
            if (msg != null && text.contentEquals(msg.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickRow(NotifyCenterActivity centre, String text) {
        View row = row(centre, text);
        int position = centre.listView.getPositionForView(row);
        // performItemClick calls the list's item click listener with the same position and id a
        // real tap would produce.
        centre.listView.performItemClick(row, position, centre.listView.getItemIdAtPosition(position));
    }

    /** A finger drag on the list by dy pixels (negative: up), in steps, as a person's touch arrives. */
    private static void drag(ListView list, int dy) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // Upward drags start 10 px above the bottom edge and downward drags 10 px below the top
        // edge, so the full dy fits inside the list.
        float x = list.getWidth() / 2f, y = dy < 0 ? list.getHeight() - 10 : 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of dy/10, 50 ms apart in event time; for example, height 800 and dy -400
            // move the finger from 790 to 750, 710, and so on up to 390.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
            // The looper runs between moves so that the list scrolls and animates as it would
            // under a real touch.
            AppHost.runLooper(50);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 550, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppHost.runLooper(100);
    }

    private static void dragToEnd(ListView list) throws InterruptedException {
        // Drags up by half the height, at most 20 times, until the last visible position reaches
        // count - 3. With 20 rows plus header and footer, count is 22 and the loop stops at 19.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 3; i++) {
            drag(list, -list.getHeight() / 2);
        }
        // This last drag, made with the list already at its end, is the one the older page follows
        // in the ordering test.
        drag(list, -list.getHeight() / 2);
    }

    /** PushService's long-poll threads that are running. */
    private static Set<Thread> pushListeners() {
        Set<Thread> threads = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Scans every live thread in the JVM, so threads started by earlier tests are
            // included; callers subtract a snapshot taken earlier.
            if (t.isAlive() && t.getName().equals("PushListener")) {
                threads.add(t);
            }
        }
        return threads;
    }

    /** Logs out through the own profile's settings, as a person does, and lets the system run the stop. */
    private static void logOut(MainActivity main) throws Exception {
        main.findViewById(R.id.profile_btn).performClick();
        // The profile tab needs looper time to show before its menu item can be clicked, and
        // earlier starts are drained so awaitActivity finds the settings screen.
        AppHost.runLooper(500);
        drainStarted();
        shadowOf(main).clickMenuItem(R.id.profile_settings_btn);
        SettingMainActivity settings = AppHost.awaitActivity(SettingMainActivity.class, 1000);
        settings.findViewById(R.id.layout_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runLooper(100);
        // Lets the push service's stop run, which is what ends the listener threads that the push
        // test waits on.
        AppHost.runStartedServices(PushService.class);
    }
}
