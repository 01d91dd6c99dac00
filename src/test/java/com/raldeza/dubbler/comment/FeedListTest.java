/*
 * Robolectric tests of the feed tab against the test server. They cover browsing and refresh, a
 * restart that shows the cached list, paging, inline playback with its listen count, and liking.
 * Helpers set up the server side by registering users, following the poster and publishing posts
 * with a generated MP3 and cover through the API. Other helpers act as a person with synthesized
 * touch drags, and read rows and descriptions off the ListView. Gate is a local HTTP relay:
 * pointing the dubbler.api.url property at it holds one alias's requests until release. Every test
 * that changes that property restores the saved value afterwards.
 */
package com.raldeza.dubbler.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.DeviceAudioTrack;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.api.feed.FeedGetFeedBuilder;
import com.raldeza.dubbler.api.feed.FeedGetLikersBuilder;
import com.raldeza.dubbler.api.feed.FeedGetListenersBuilder;
import com.raldeza.dubbler.api.feed.FeedGetListenersResponse;
import com.raldeza.dubbler.api.feed.FeedPublishBuilder;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadRequest;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadRequest;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.encode.Mp3Exporter;
import com.raldeza.dubbler.view.LinkInfo;
import com.raldeza.dubbler.view.LinkTextView;
import com.remote.api.ApiClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The feed tab: browse (refresh, more, cache), play a voice post inline, like from the row. */
@Config(shadows = DeviceAudioTrack.class)
public class FeedListTest extends AppWithServer {

    /**
     * The network between the app and the server, as a slow one: requests for the held alias wait until release (or
     * close), the others pass at once.
     */
    private static final class Gate implements AutoCloseable {
        /**
         * Port 0 picks a free ephemeral port, which url() reports.
         */
        private final ServerSocket socket = new ServerSocket(0);
        /**
         * A count of one: the first release opens the gate for good, for the requests already
         * waiting and any later ones.
         */
        private final CountDownLatch open = new CountDownLatch(1);

        /**
         * One thread accepts connections and each connection gets its own relay thread; closing
         * the socket makes accept throw, which ends the loop quietly.
         */
        Gate(String heldAlias) throws IOException {
            daemon(() -> {
                while (true) {
                    Socket app = socket.accept();
                    daemon(() -> relay(app, heldAlias));
                }
            });
        }

        String url() {
            return "http://localhost:" + socket.getLocalPort() + "/api";
        }

        /**
         * Counting down past zero has no effect, so releasing more than once, or after close, is
         * harmless.
         */
        void release() {
            open.countDown();
        }

        @Override
        public void close() throws IOException {
            // The gate is released before the socket closes, so held relays finish their requests
            // instead of being stranded.
            release();
            socket.close();
        }

        /** Passes one request (the app's connection is not kept: the server closes it) and its answer. */
        private void relay(Socket app, String heldAlias) throws Exception {
            // Each relay opens its own connection to the real server; try-with-resources closes
            // both sockets once the response is copied.
            try (app; Socket to = new Socket("127.0.0.1", server.port())) {
                InputStream in = app.getInputStream();
                OutputStream out = to.getOutputStream();
                String line = readLine(in);
                // The trailing space matches the end of the path before the HTTP version, so an
                // alias that only begins with the held one is not held.
                if (line.contains("/api/" + heldAlias + " ")) {
                    open.await();
                }
                // The request line and headers are copied up to the blank line; the app's
                // Connection header is dropped and "Connection: close" plus the blank line are
                // written instead, so the server ends the connection after one response.
                for (; !line.trim().isEmpty(); line = readLine(in)) {
                    if (!line.toLowerCase().startsWith("connection:")) {
                        out.write(line.getBytes(StandardCharsets.ISO_8859_1));
                    }
                }
                out.write("Connection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                // The body is copied on another thread while this one streams the response back;
                // shutdownOutput tells the server the request body has ended.
                daemon(() -> {
                    in.transferTo(out);
                    to.shutdownOutput();
                });
                to.getInputStream().transferTo(app.getOutputStream());
            }
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            // Reads one byte at a time up to and including '\n', and returns what was read,
            // possibly "", at end of stream. Each byte becomes one char, so the ISO-8859-1
            // getBytes when writing restores the bytes unchanged.
            for (int b = in.read(); b >= 0; b = in.read()) {
                line.append((char) b);
                if (b == '\n') {
                    break;
                }
            }
            return line.toString();
        }

        private interface Work {
            void run() throws Exception;
        }

        private static void daemon(Work work) {
            Thread thread = new Thread(() -> {
                try {
                    work.run();
                } catch (Exception e) {
                    // the connection or the gate closed
                }
            });
            // Daemon threads do not keep the JVM alive after the tests end, even while blocked in
            // accept or on the latch.
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Each test is a new process of the app (no model is left over from an earlier test) on a touchscreen, whose window
     * is in touch mode as a device's is once touched.
     */
    @Before
    public void touchscreen() {
        // Without touch mode, the list's touch handling does not behave as it does once a device's
        // screen has been touched.
        new Instrumentation().setInTouchMode(true);
    }

    @Test
    public void browseShowsTheNewestFirstAPullFetchesNewPostsAndARestartWithTheServerDownShowsTheCache()
            throws Exception {
        UserLoginResponse poster = AppHost.register("fb-feed-browse-poster", "browse_poster");
        UserLoginResponse me = follower("fb-feed-browse-me", "browse_me", poster);
        // Posts are published oldest first, so "evening dub" is the newest and must be the top
        // row.
        publish(poster, me, "morning dub", "evening dub");

        ListView list = startFeed(me);
        awaitRows(list, "evening dub");
        View top = rows(list).get(0);
        assertEquals("browse_poster", text(top, R.id.item_user_nickname_text));
        // The cover is loaded asynchronously; only a BitmapDrawable shows that the image arrived
        // and was decoded.
        await("the cover shows", () -> ((ImageView) top.findViewById(R.id.item_cover_img)).getDrawable()
                instanceof BitmapDrawable);
        assertEquals(List.of("evening dub", "morning dub"), drainTexts(list));

        publish(poster, me, "night dub");
        pull(list);
        awaitRows(list, "night dub");

        // the server is down (a port nobody listens on) and the app starts again, a new process
        String live = System.getProperty("dubbler.api.url");
        // The socket is opened only to get a free port, then closed when the try ends, so nothing
        // listens at the URL the app is given.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("dubbler.api.url", "http://localhost:" + closed.getLocalPort() + "/api");
        }
        try {
            AppHost.newProcess();
            ListView restarted = startFeed(me);
            awaitRows(restarted, "night dub");
            // Two more seconds let the failed refresh settle; the list must still show the three
            // cached posts.
            AppHost.runLooper(2000);
            assertEquals(List.of("night dub", "evening dub", "morning dub"), drainTexts(restarted));
        } finally {
            System.setProperty("dubbler.api.url", live);
        }
    }

    @Test
    public void playingAPostDownloadsAndDecodesItShowsItsProgressAndEndAndCountsOneListen() throws Exception {
        UserLoginResponse poster = AppHost.register("fb-feed-play-poster", "play_poster");
        UserLoginResponse me = follower("fb-feed-play-me", "play_me", poster);
        long feedId = publish(poster, me, "a dub to hear")[0];

        ListView list = startFeed(me);
        awaitRows(list, "a dub to hear");
        View row = rows(list).get(0);
        ProgressBar progress = row.findViewById(R.id.item_play_progress_bar);
        assertEquals("0 play", text(row, R.id.item_play_count_text));
        row.findViewById(R.id.item_play_stop_controller).performClick();

        // The peak progress is kept in a one-element array because the lambda can only capture
        // effectively final variables.
        int[] furthest = new int[1];
        await("the sound plays to its end", () -> {
            // Progress is sampled only while the bar is visible and has a max above 1.
            if (progress.getVisibility() == View.VISIBLE && progress.getMax() > 1) {
                furthest[0] = Math.max(furthest[0], progress.getProgress());
            }
            // Playback is over once some progress has been seen and the bar has become invisible
            // again.
            return furthest[0] > 0 && progress.getVisibility() == View.INVISIBLE;
        });
        // At least 90% must have been reached; with a max of 1000, integer arithmetic gives 900.
        assertTrue("played " + furthest[0] + " of " + progress.getMax(), furthest[0] >= progress.getMax() * 9 / 10);
        ImageView button = row.findViewById(R.id.item_play_stop_img);
        // At the end the row's button shows the play image again.
        assertEquals(R.drawable.feed_item_play_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
        await("the listen is counted", () -> text(row, R.id.item_play_count_text).equals("1 play"));

        FeedGetListenersResponse listeners = ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FeedGetListenersBuilder(feedId, 20, 0).getRequest());
        assertEquals(1, listeners.readerList.size());
        assertEquals("play_me", listeners.readerList.get(0).nickname);
        assertEquals(1, ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FeedGetFeedBuilder(feedId, poster.userStatus.userId).getRequest()).feed.readCount);
    }

    @Test
    public void likingAPostFromItsRowTurnsTheHeartAndCountAndASecondTapIsRefused() throws Exception {
        UserLoginResponse poster = AppHost.register("fb-feed-like-poster", "like_poster");
        UserLoginResponse me = follower("fb-feed-like-me", "like_me", poster);
        long feedId = publish(poster, me, "a dub to like")[0];

        ListView list = startFeed(me);
        awaitRows(list, "a dub to like");
        View row = rows(list).get(0);
        TextView count = row.findViewById(R.id.item_like_count_text);
        assertEquals("0", count.getText().toString());
        assertFalse(count.isSelected());
        row.findViewById(R.id.item_like_count_container).performClick();

        // A like turns the count selected and raises it to 1, and hides the bubble.
        await("the heart turns", () -> count.isSelected() && count.getText().toString().equals("1")
                && row.findViewById(R.id.item_like_count_bubble).getVisibility() == View.INVISIBLE);
        await("the server has the like", () -> likers(feedId).equals(List.of("like_me")));

        // The second tap only shows the cannot_unlike toast; the count, the likers and the
        // server's likeCount stay at one.
        row.findViewById(R.id.item_like_count_container).performClick();
        AppHost.runLooper(500);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cannot_unlike),
                ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        assertEquals(List.of("like_me"), likers(feedId));
        assertEquals(1, ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FeedGetFeedBuilder(feedId, poster.userStatus.userId).getRequest()).feed.likeCount);
    }

    @Test
    public void pagingShowsAPageOfTwentyLoadsTheNextAtItsEndAndNoMoreOnceTheServerHasNoMore() throws Exception {
        UserLoginResponse poster = AppHost.register("fb-feed-page-poster", "page_poster");
        UserLoginResponse me = follower("fb-feed-page-me", "page_me", poster);
        // Twenty-five posts fill one page of twenty and leave five for a second page.
        String[] posts = new String[25];
        for (int i = 0; i < posts.length; i++) {
            posts[i] = "page dub " + (i + 1);
        }
        publish(poster, me, posts);
        List<String> newestFirst = new ArrayList<>(List.of(posts));
        Collections.reverse(newestFirst);

        ListView list = startFeed(me);
        awaitRows(list, "page dub 25");
        String live = System.getProperty("dubbler.api.url");
        List<String> seen = new ArrayList<>();
        try (Gate held = new Gate("feed.list")) {
            // the next page is asked for at the first page's end, and held there
            System.setProperty("dubbler.api.url", held.url());
            // With feed.list held, scrolling stops when the footer shows loading, so exactly the
            // first page, posts 25 down to 6, has been seen.
            scrollUntil(list, seen, () -> footerLoading(list));
            assertEquals(newestFirst.subList(0, 20), seen);
            held.release();
            // After release the second page arrives, and scrolling goes on until "page dub 1" is
            // on screen and the list cannot scroll further.
            scrollUntil(list, seen, () -> seen.contains("page dub 1") && !list.canScrollVertically(1));
            assertEquals(newestFirst, seen);
        }
        // a further ask would be held too, and show in the footer
        try (Gate held = new Gate("feed.list")) {
            System.setProperty("dubbler.api.url", held.url());
            // Three more drags at the end never show the footer loading, so the list asks for no
            // page after the last one.
            for (int i = 0; i < 3; i++) {
                drag(list, -list.getHeight() * 4 / 5);
                assertFalse("asks for more after the last page", footerLoading(list));
            }
        } finally {
            System.setProperty("dubbler.api.url", live);
        }
        // The bottom row is still the oldest post, so no duplicates or extra rows were added.
        assertEquals("page dub 1", texts(list).get(texts(list).size() - 1));
    }

    @Test
    public void aStartShowsTheCachedListBeforeTheServerAnswers() throws Exception {
        UserLoginResponse poster = AppHost.register("fb-feed-cache-poster", "cache_poster");
        UserLoginResponse me = follower("fb-feed-cache-me", "cache_me", poster);
        publish(poster, me, "cached dub");
        // The first start stores the list that the restarted process will show from cache.
        awaitRows(startFeed(me), "cached dub");

        // a new post on the server; the app starts again, a new process, and the server's answer is slow
        publish(poster, me, "fresh dub");
        AppHost.newProcess();
        String live = System.getProperty("dubbler.api.url");
        try (Gate held = new Gate("feed.list")) {
            System.setProperty("dubbler.api.url", held.url());
            ListView list = startFeed(me);
            awaitRows(list, "cached dub");
            // While feed.list is held, the list shows only the cached post for a full second, so
            // the cache is shown before the server answers.
            AppHost.runLooper(1000);
            assertEquals(List.of("cached dub"), texts(list));
            held.release();
            // After release the fresh post moves to the top.
            awaitRows(list, "fresh dub");
        } finally {
            System.setProperty("dubbler.api.url", live);
        }
    }

    // ------------------------------------------------------------------ the person's part

    /** Signs in the user and starts the app (screens an earlier start opened are left behind); returns the feed. */
    private static ListView startFeed(UserLoginResponse me) throws Exception {
        // Draining the intents left in the queue means later waits for a started screen see only
        // this start's screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // a screen the earlier start opened (its guide overlay)
        }
        AppHost.signIn(me);
        // startSignedIn returns the activity whose layout holds the feed list.
        Activity main = AppHost.startSignedIn();
        return (ListView) main.findViewById(R.id.feed_list_view);
    }

    /**
     * A finger drags the list by dy pixels (negative: up, towards older posts), a frame drawn each move, holds still and
     * lifts (so the list does not fling on).
     */
    private static void drag(ListView list, int dy) throws InterruptedException {
        float x = list.getWidth() / 2f;
        // An upward drag starts near the bottom (90% of the height) and a downward one near the
        // top (10%), so the whole move stays inside the list.
        float y = dy < 0 ? list.getHeight() * 0.9f : list.getHeight() * 0.1f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, each after 20 ms of looper time. For example, with a height of 1000 and dy
        // of -800, y goes from 900 in 40-pixel steps to 100.
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                    y + dy * step / 20f, 0));
        }
        // Holding still for 100 ms before lifting brings the tracked velocity near zero, which is
        // what stops the fling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy,
                0));
        // 50 ms of looper time lets the list lay out the rows the drag brought on screen.
        AppHost.runLooper(50);
    }

    /** Pulls the top of the list down and lets go, as a person asks for a refresh. */
    private static void pull(ListView list) throws InterruptedException {
        while (list.canScrollVertically(-1)) {
            drag(list, list.getHeight() * 4 / 5);
        }
        // The drag after reaching the top is the pull that triggers the refresh.
        drag(list, list.getHeight() * 4 / 5);
    }

    /** Drags up until the condition holds (at most 80 drags), adding each new description on screen to seen. */
    private static void scrollUntil(ListView list, List<String> seen, BooleanSupplier done)
            throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            // Descriptions are added before the condition is checked, so rows at the final
            // position are also recorded.
            for (String t : texts(list)) {
                if (!seen.contains(t)) {
                    seen.add(t);
                }
            }
            if (done.getAsBoolean()) {
                return;
            }
            // Each drag covers four fifths of the height, so rows overlap between steps and none
            // are skipped.
            drag(list, -list.getHeight() * 4 / 5);
        }
        throw new AssertionError("not reached by scrolling; seen " + seen);
    }

    /** Every description of the list from its top to its end, read as a person scrolls through it. */
    private static List<String> drainTexts(ListView list) throws InterruptedException {
        // The list is first scrolled to its top so nothing above the current position is missed.
        while (list.canScrollVertically(-1)) {
            drag(list, list.getHeight() * 4 / 5);
        }
        List<String> all = new ArrayList<>();
        scrollUntil(list, all, () -> !list.canScrollVertically(1));
        return all;
    }

    // ------------------------------------------------------------------ what the screen shows

    /** The post rows on screen, top to bottom. */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only children with a description view are post rows; the header and footer are left
            // out.
            if (child.findViewById(R.id.item_desc_text) != null) {
                rows.add(child);
            }
        }
        return rows;
    }

    /** The descriptions of the rows on screen, top to bottom. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(description(row));
        }
        return texts;
    }

    private static String description(View row) {
        StringBuilder s = new StringBuilder();
        LinkTextView desc = row.findViewById(R.id.item_desc_text);
        // A hidden description, or one without link infos, reads as "", which still counts as a
        // row in texts.
        if (desc.getVisibility() == View.VISIBLE && desc.getInfos() != null) {
            for (LinkInfo info : desc.getInfos()) {
                s.append(info.getText());
            }
        }
        return s.toString();
    }

    /** Whether the list's footer shows that more posts are being fetched. */
    private static boolean footerLoading(ListView list) {
        View loading = list.findViewById(R.id.refresh_listview_footer_loading_iv);
        // isShown is true only if the view and all its ancestors are visible and attached, so a
        // footer scrolled off or hidden reads as not loading.
        return loading != null && loading.isShown();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void awaitRows(ListView list, String first) throws Exception {
        // Requires the list to be at its top too, so a matching first row after a scroll does not
        // count.
        await("the first row is " + first, () -> !texts(list).isEmpty() && texts(list).get(0).equals(first)
                && list.getFirstVisiblePosition() == 0);
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // Waits up to 20,000 ms of looper time in 50 ms steps, at most 400 rounds; the condition
        // is checked once more in the assertion, so its message reports the final state.
        for (int t = 0; t < 20000 && !condition.call(); t += 50) {
            AppHost.runLooper(50);
        }
        assertTrue(what, condition.call());
    }

    // ------------------------------------------------------------------ the server's part

    private static List<String> likers(long feedId) throws Exception {
        List<String> names = new ArrayList<>();
        // Only the first page of twenty likers is read, which covers these tests' single liker.
        for (User u : ApiClient.execute(RuntimeEnvironment.getApplication(),
                new FeedGetLikersBuilder(feedId, 20, 0).getRequest()).likerList) {
            names.add(u.nickname);
        }
        return names;
    }

    /** Registers the signed-in user, who follows the poster. */
    private static UserLoginResponse follower(String token, String nickname, UserLoginResponse poster)
            throws Exception {
        UserLoginResponse me = AppHost.register(token, nickname);
        ApiClient.execute(RuntimeEnvironment.getApplication(), new FollowBuilder(poster.userStatus.userId).getRequest());
        return me;
    }

    /**
     * The poster publishes one post a description, oldest first, each with a second of a 440 Hz tone made here and
     * encoded to MP3 by the app's own Mp3Exporter (its MP3Encoder), and a cover; returns the posts' ids.
     */
    private static long[] publish(UserLoginResponse poster, UserLoginResponse me, String... descriptions)
            throws Exception {
        // The upload and publish calls run inside AppHost.as with both users.
        return AppHost.as(poster, me, () -> {
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            int rate = 16000;
            // One second of 16-bit mono PCM: 16000 samples at two bytes each, 32,000 bytes, with
            // an amplitude of 8000 out of a possible 32767.
            byte[] pcm = new byte[rate * 2];
            for (int i = 0; i < rate; i++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
                // Little-endian: the low byte first, then the high byte from s >> 8.
                pcm[2 * i] = (byte) s;
                pcm[2 * i + 1] = (byte) (s >> 8);
            }
            File sound = new File(dir, "tone.mp3");
            // The duration returned by encode is sent with each post.
            int duration = new Mp3Exporter(4096).encode(RuntimeEnvironment.getApplication(),
                    new ByteArrayInputStream(pcm), rate, 1, sound.getPath(), null, null, null, null);
            long soundId = ApiClient.execute(RuntimeEnvironment.getApplication(),
                    new ResourceUploadBuilder("tone.mp3", ResourceUploadRequest.TYPE_SOUND, sound.getPath())
                            .getRequest()).fileId;
            File cover = new File(dir, "cover.jpg");
            // A 64×48 plain-colour bitmap is saved as JPEG at quality 90 and uploaded as the cover
            // with its width and height.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            try (FileOutputStream out = new FileOutputStream(cover)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            long coverId = ApiClient.execute(RuntimeEnvironment.getApplication(), new ResourcePhotoUploadBuilder(
                    "cover.jpg", ResourcePhotoUploadRequest.TYPE_FEED_COVER, cover.getPath(), 64, 48).getRequest()).fileId;
            long[] ids = new long[descriptions.length];
            // All the posts share one sound and one cover; they are published in the order given,
            // so the last description is the newest post.
            for (int i = 0; i < descriptions.length; i++) {
                ids[i] = ApiClient.execute(RuntimeEnvironment.getApplication(), new FeedPublishBuilder(coverId,
                        descriptions[i], 0, "", soundId, duration, false).getPublishRequest()).feedId;
            }
            return ids;
        });
    }
}
