/*
 * Tests commenting on a post end to end against the stub server, for text and voice comments,
 * replies, playback and deletion. Every test registers two users, has a post published and opens
 * its detail screen, acting as FeedDetailJobsTest's helpers set up. Sent comments go through
 * UgcPublishService, so the tests run its started services and then poll the server until the
 * change shows. Results are checked both through the API (comments(), the message list) and on
 * screen. The screen helpers scroll the detail list position by position because a ListView builds
 * views only for the rows it shows. Audio writes go to DeviceAudioTrack, whose static sample count
 * is reset before each test.
 */
package com.raldeza.dubbler.activity;

import static com.raldeza.dubbler.activity.FeedDetailJobsTest.app;
import static com.raldeza.dubbler.activity.FeedDetailJobsTest.as;
import static com.raldeza.dubbler.activity.FeedDetailJobsTest.comment;
import static com.raldeza.dubbler.activity.FeedDetailJobsTest.findText;
import static com.raldeza.dubbler.activity.FeedDetailJobsTest.follow;
import static com.raldeza.dubbler.activity.FeedDetailJobsTest.openDetail;
import static com.raldeza.dubbler.activity.FeedDetailJobsTest.publish;
import static com.raldeza.dubbler.activity.FeedDetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.DeviceAudioTrack;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.FeedComment;
import com.raldeza.dubbler.api.News;
import com.raldeza.dubbler.api.feed.FeedCommentBuilder;
import com.raldeza.dubbler.api.feed.FeedCommentRequest;
import com.raldeza.dubbler.api.feed.FeedGetCommentsBuilder;
import com.raldeza.dubbler.api.msg.MsgBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadRequest;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.encode.Mp3Exporter;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.ugcpublish.UgcPublishService;
import com.raldeza.dubbler.view.HorizontalListView;
import com.remote.api.ApiClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

/** Comments on a post: by text and by voice, replies, playing and deleting them. */
@Config(shadows = DeviceAudioTrack.class)
public class CommentJobsTest extends AppWithServer {

    @Before
    public void device() throws Exception {
        // JUnit runs AppWithServer's newProcess before this method, so storage and the microphone
        // feed are set up for the fresh process.
        AppHost.mountStorage();
        AppHost.feedMicrophone();
        // The count is static and shared by every track, so without this reset a test would see
        // samples left by earlier tests.
        DeviceAudioTrack.samples = 0;
    }

    @Test
    public void aTextCommentReachesTheServerThroughThePublishQueue() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-text-bob", "bob_text");
        UserLoginResponse ann = AppHost.register("fb-text-ann", "ann_text");
        // as(...) hands back the lambda's result, here the id of the new post.
        long feedId = as(bob, ann, () -> publish("", "", false, false));
        follow(bob);
        FeedDetailActivity detail = openDetail(ann, "bob_text");

        EditText input = openTextComment(detail);
        input.setText("Great dub!");
        // Clicking send only queues the comment; running the started UgcPublishService is what
        // delivers it, so without the next step the server check would time out.
        input.getRootView().findViewById(R.id.comment_right_btn).performClick();
        AppHost.runStartedServices(UgcPublishService.class);

        // Polls the server for up to 10 seconds until exactly one comment exists.
        AppHost.await(() -> comments(feedId).size() == 1, 10000);
        FeedComment sent = comments(feedId).get(0);
        assertEquals("Great dub!", sent.commentText);
        assertEquals(ann.userStatus.userId, sent.commentUserId);
        // The screen has to follow the server: its counter must read "1 comment", and the list
        // must scroll to a row showing the text.
        AppHost.await(() -> "1 comment".equals(text(detail, R.id.feed_detail_feed_comment_num_tv)), 5000);
        assertTrue(showRow(listOf(detail), "Great dub!"));
    }

    @Test
    public void sendStaysOffForAnEmptyOrBlankTextAndPast140Characters() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-limit-bob", "bob_limit");
        UserLoginResponse ann = AppHost.register("fb-limit-ann", "ann_limit");
        as(bob, ann, () -> publish("", "", false, false));
        follow(bob);
        EditText input = openTextComment(openDetail(ann, "bob_limit"));
        View send = input.getRootView().findViewById(R.id.comment_right_btn);
        View limit = input.getRootView().findViewById(R.id.comment_text_limit);

        // Send starts off for an empty box; spaces and a newline alone count as blank, so it stays
        // off.
        assertFalse(send.isEnabled());
        input.setText("   \n ");
        assertFalse(send.isEnabled());
        // 140 characters is the longest text allowed: send turns on and the counter reads 140/140.
        // At 141 the counter shows the overflow as 141/140 and send goes off.
        input.setText(repeat('a', 140));
        assertTrue(send.isEnabled());
        assertEquals("140/140", ((android.widget.TextView) limit).getText().toString());
        input.setText(repeat('a', 141));
        assertFalse(send.isEnabled());
        assertEquals("141/140", ((android.widget.TextView) limit).getText().toString());
        // Clearing a valid text turns send off again.
        input.setText("");
        assertFalse(send.isEnabled());
    }

    @Test
    public void aVoiceCommentIsRecordedGivenAnEffectAndSentWithItsSound() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-voice-bob", "bob_voice");
        UserLoginResponse ann = AppHost.register("fb-voice-ann", "ann_voice");
        long feedId = as(bob, ann, () -> publish("", "", false, false));
        follow(bob);
        FeedDetailActivity detail = openDetail(ann, "bob_voice");

        detail.findViewById(R.id.feed_detail_comment_iv).performClick();
        CommentActivity comment = AppHost.awaitActivity(CommentActivity.class, 2000);
        View stop = comment.findViewById(R.id.comment_record_btn);
        // The comment screen opens recording. Once the record button is enabled, 2 seconds of
        // looper time pass with the fed microphone, and that is what gives the clip its length.
        AppHost.await(stop::isEnabled, 5000);
        AppHost.runLooper(2000);
        stop.performClick();
        // The wait needs more than one child because the next step taps index 1, the second
        // effect.
        AppHost.await(() -> effects(comment) != null && effects(comment).getChildCount() > 1, 5000);
        // tap() sends a touch down and up at the child's centre instead of a click.
        tap(effects(comment).getChildAt(1));
        AppHost.runLooper(1000);
        comment.findViewById(R.id.publisher_next_btn).performClick();
        // Next closes the comment screen at once; the upload runs later in the publish service.
        assertTrue(comment.isFinishing());

        // Encoding and uploading take more than one pass, so for up to 30 seconds the test
        // alternates between running started publish services and 500 ms of looper, stopping as
        // soon as the server lists a comment.
        for (int t = 0; t < 30000 && comments(feedId).isEmpty(); t += 500) {
            AppHost.runStartedServices(UgcPublishService.class);
            AppHost.runLooper(500);
        }
        FeedComment sent = comments(feedId).get(0);
        assertEquals(FeedComment.TYPE_SOUND, sent.commentType);
        assertTrue(sent.voiceCommentContentUrl, sent.voiceCommentContentUrl.startsWith("http"));
        // The duration must be at least the 2000 ms let pass before stop and under 10000.
        assertTrue(String.valueOf(sent.duration), sent.duration >= 2000 && sent.duration < 10000);
        AppHost.await(() -> "1 comment".equals(text(detail, R.id.feed_detail_feed_comment_num_tv)), 5000);
    }

    @Test
    public void leavingTheVoiceCommentAtOnceLeavesTheMicrophoneOffUntilTheUserComesBack() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-leave-bob", "bob_leave");
        UserLoginResponse ann = AppHost.register("fb-leave-ann", "ann_leave");
        as(bob, ann, () -> publish("", "", false, false));
        follow(bob);
        openDetail(ann, "bob_leave").findViewById(R.id.feed_detail_comment_iv).performClick();
        // The activity is built here from the started intent, so the test holds its controller and
        // can drive pause, stop, start and resume itself.
        ActivityController<CommentActivity> comment = Robolectric.buildActivity(CommentActivity.class,
                AppHost.awaitStarted(2000)).setup();

        // Leaving right after setup must switch recording off: after a second of looper time the
        // shared preference reports not recording.
        comment.pause().stop();
        AppHost.runLooper(1000);
        assertFalse(UserPreferences.getInstance().isRecording());
        // Coming back must turn recording on again within 5 seconds.
        comment.start().resume();
        AppHost.await(() -> UserPreferences.getInstance().isRecording(), 5000);
        comment.pause();
    }

    @Test
    public void aReplyToACommentNamesItsTargetWhoGetsANotice() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-reply-bob", "bob_reply");
        UserLoginResponse ann = AppHost.register("fb-reply-ann", "ann_reply");
        // This post is published without as(...), and the detail opened is the one named
        // ann_reply. Its comment "love it", written by bob_reply, becomes the reply target.
        long feedId = publish("mine", "", false, false);
        as(bob, ann, () -> comment(feedId, ann, "love it", 0));
        FeedDetailActivity detail = openDetail(ann, "ann_reply");

        ListView list = listOf(detail);
        AppHost.await(() -> showRow(list, "love it"), 5000);
        // rowOf climbs from the text view to the list's direct child, so the reply control is
        // looked up inside that row only.
        View row = rowOf(list, "love it");
        row.findViewById(R.id.feed_detail_comment_item_reply_rl).performClick();
        CommentActivity reply = AppHost.awaitActivity(CommentActivity.class, 2000);
        EditText input = switchToText(reply);
        input.setText("thanks!");
        input.getRootView().findViewById(R.id.comment_right_btn).performClick();
        AppHost.runStartedServices(UgcPublishService.class);

        AppHost.await(() -> comments(feedId).size() == 2, 10000);
        // Index 0 must be the reply, naming the author of the comment it answers.
        assertEquals("bob_reply", comments(feedId).get(0).replyToNickname);
        // The notices are read through MsgBuilder under as(...). The first one must be a reply
        // notice whose source is this post.
        News[] notices = as(bob, ann, () -> ApiClient.execute(app(), new MsgBuilder(20, 0).getRequest()).newsList);
        assertEquals(News.TYPE_NORMAL_REPLY, notices[0].type);
        assertEquals(feedId, notices[0].sourceId);
        AppHost.await(() -> showRow(list, "thanks!"), 5000);
        assertEquals("bob_reply", rowText(rowOf(list, "thanks!"), R.id.feed_detail_comment_item_reply_to_username_tv));
    }

    @Test
    public void aVoiceCommentPlays() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-play-bob", "bob_play");
        UserLoginResponse ann = AppHost.register("fb-play-ann", "ann_play");
        as(bob, ann, () -> {
            long feedId = publish("", "", false, false);
            // The voice comment is made during setup, as a 2-second tone sent through the API
            // rather than the screen.
            return voiceComment(feedId, bob, 2000);
        });
        follow(bob);
        FeedDetailActivity detail = openDetail(ann, "bob_play");

        ListView list = listOf(detail);
        // The sound strip exists only in a built row, so the list is scrolled until one is shown.
        AppHost.await(() -> showView(list, () -> list.findViewById(R.id.feed_detail_comment_item_sound_strip_iv)) != null,
                5000);
        View strip = list.findViewById(R.id.feed_detail_comment_item_sound_strip_iv);
        strip.performClick();
        // The strip is selected while it plays, so waiting for it to turn on and then off covers
        // one whole playback.
        AppHost.await(strip::isSelected, 10000);
        AppHost.await(() -> !strip.isSelected(), 10000);
        // DeviceAudioTrack counts the shorts written. For mono output at 44100 Hz, more than 44100
        // means over a second of the clip reached the track.
        assertTrue(DeviceAudioTrack.samples > 44100);
    }

    @Test
    public void anOwnCommentIsDeletedByALongPress() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-delc-bob", "bob_delc");
        UserLoginResponse ann = AppHost.register("fb-delc-ann", "ann_delc");
        long feedId = as(bob, ann, () -> publish("", "", false, false));
        // Two comments let the test check that only the long-pressed one is removed.
        comment(feedId, bob, "oops, wrong dub", 0);
        comment(feedId, bob, "keep this one", 0);
        follow(bob);
        FeedDetailActivity detail = openDetail(ann, "bob_delc");

        ListView list = listOf(detail);
        AppHost.await(() -> showRow(list, "oops, wrong dub"), 5000);
        rowOf(list, "oops, wrong dub").performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The long press opens an options dialog whose first item must read Delete; clicking that
        // item deletes the comment.
        assertEquals("Delete", options.getListView().getAdapter().getItem(0).toString());
        org.robolectric.Shadows.shadowOf(options).clickOnItem(0);

        // The server must drop to one comment, keeping the other one, and the counter and the list
        // must follow.
        AppHost.await(() -> comments(feedId).size() == 1, 5000);
        assertEquals("keep this one", comments(feedId).get(0).commentText);
        AppHost.await(() -> "1 comment".equals(text(detail, R.id.feed_detail_feed_comment_num_tv)), 5000);
        assertFalse(showRow(list, "oops, wrong dub"));
        assertTrue(showRow(list, "keep this one"));
    }

    // ------------------------------------------------------------------ set-up and checks through the server

    static List<FeedComment> comments(long feedId) throws Exception {
        // Reads the post's comments straight from the server, without going through any screen.
        return ApiClient.execute(app(), new FeedGetCommentsBuilder(feedId, 50, 0).getRequest()).commentList;
    }

    /** A voice comment by the current API user: a tone of the given length, encoded to MP3 and uploaded. */
    static long voiceComment(long feedId, UserLoginResponse owner, int millis) throws Exception {
        // 16-bit PCM at 44100 Hz, mono, two bytes per sample; 2000 ms gives 44100 * 2000 / 1000 =
        // 88200 samples, or 176400 bytes.
        byte[] pcm = new byte[44100 * millis / 1000 * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            // A 440 Hz sine at amplitude 8000 stays well inside the short range, so the cast never
            // wraps.
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
            // The low byte is stored first, then the high byte.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        // nanoTime keeps the file names apart when one test makes several tones.
        File mp3 = new File(app().getCacheDir(), "setup-" + System.nanoTime() + ".mp3");
        new Mp3Exporter(8192).encode(app(), new ByteArrayInputStream(pcm), 44100, 1, mp3.getPath(), null, null, null,
                null);
        // The MP3 is uploaded as a sound resource, and its returned file id is attached to a sound
        // comment whose duration is millis.
        long soundId = ApiClient.execute(app(), new ResourceUploadBuilder(mp3.getName(),
                ResourceUploadRequest.TYPE_SOUND, mp3.getPath()).getRequest()).fileId;
        return ApiClient.execute(app(), new FeedCommentBuilder(feedId, owner.userStatus.userId, soundId, millis, 0, "",
                FeedCommentRequest.TYPE_SOUND).getRequest()).result;
    }

    // ------------------------------------------------------------------ the screens

    /** Opens the comment screen from the detail's comment button and switches it to text. */
    static EditText openTextComment(FeedDetailActivity detail) throws Exception {
        detail.findViewById(R.id.feed_detail_comment_iv).performClick();
        return switchToText(AppHost.awaitActivity(CommentActivity.class, 2000));
    }

    /** The comment screen opens recording; its text button asks to drop the recording and switches to text. */
    static EditText switchToText(CommentActivity comment) throws Exception {
        // The record button must be enabled before the text button is pressed. The confirmation
        // dialog's positive button then drops the recording.
        View record = comment.findViewById(R.id.comment_record_btn);
        AppHost.await(record::isEnabled, 5000);
        comment.findViewById(R.id.comment_text_btn).performClick();
        AlertDialog drop = ShadowAlertDialog.getLatestAlertDialog();
        drop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The edit box appears only after the switch, so it is polled for up to 2 seconds.
        AppHost.await(() -> comment.findViewById(R.id.comment_edittext) != null, 2000);
        return (EditText) comment.findViewById(R.id.comment_edittext);
    }

    static HorizontalListView effects(CommentActivity comment) {
        return (HorizontalListView) comment.findViewById(R.id.publisher_filter_gl_effects);
    }

    static ListView listOf(FeedDetailActivity detail) {
        return (ListView) detail.findViewById(R.id.feed_detail_listview);
    }

    /** Scrolls the list until a row showing the text is on screen; false when there is none. */
    static boolean showRow(ListView list, String text) {
        return showView(list, () -> findText(list, text)) != null;
    }

    /** Scrolls the list, position by position, until the finder sees its view on screen; null when it never does. */
    static View showView(ListView list, java.util.function.Supplier<View> finder) {
        // For each position, the list is selected, measured at its current size and laid out by
        // hand, so that position's rows are built before the finder looks.
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View found = finder.get();
            // isShown also requires every ancestor to be visible, so a view found in a row that is
            // not showing does not count.
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    static View rowOf(ListView list, String text) {
        View view = findText(list, text);
        // Stops at the list's direct child, which is the row. The text must already be in the
        // list, or the first getParent call fails on null.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String rowText(View row, int id) {
        View view = row.findViewById(id);
        // Gives null when the id is missing from the row or belongs to a view that is not a
        // TextView.
        return view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : null;
    }

    static void tap(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // The touch point is the view's centre in window coordinates: its location plus half its
        // width and height.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point 50 ms apart make a tap; the 400 ms looper run lets the
        // handling of the click finish.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.runLooper(400);
    }

    static String repeat(char c, int n) {
        // A new char array holds only '\0', so replacing '\0' gives n copies of c; an n of 0 gives
        // an empty string.
        return new String(new char[n]).replace('\0', c);
    }

    /** The device's speaker: AudioTrack takes 16-bit writes whole, as a device's track does. */
    @Implements(AudioTrack.class)
    public static class SpeakerAudioTrack extends ShadowAudioTrack {
        /**
         * Shorts written through this shadow, totalled over all its tracks.
         */
        static volatile long samples;

        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format,
                boolean isBlocking) {
            // Takes the whole write at once without waiting and reports all of it as written.
            samples += sizeInShorts;
            return sizeInShorts;
        }
    }
}
