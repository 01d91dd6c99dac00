/*
 * Drives the post-detail screen under Robolectric against a server reached through ApiClient. Each
 * test first builds its data with API calls: accounts, a post, comments, likes, listens and a
 * follow. It then signs a viewer in, opens the detail from the post owner's row in the main feed
 * list, and checks views, started intents, dialogs, toasts and popups. Several tests then confirm
 * the effect with one more API call. Set-up blocks run through `as`, which takes the user to act
 * as and the user to restore, so a later call such as follow(bob) runs as the viewer. Screens are
 * read with recursive walks that count only TextViews that are shown.
 */
package com.raldeza.dubbler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c.a.a.ApiException;
import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.feed.FeedAddListenerBuilder;
import com.raldeza.dubbler.api.feed.FeedCommentBuilder;
import com.raldeza.dubbler.api.feed.FeedCommentRequest;
import com.raldeza.dubbler.api.feed.FeedGetFeedBuilder;
import com.raldeza.dubbler.api.feed.FeedLikeBuilder;
import com.raldeza.dubbler.api.feed.FeedPublishBuilder;
import com.raldeza.dubbler.api.feed.FeedPublishResponse;
import com.raldeza.dubbler.api.feed.FeedReportBuilder;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadRequest;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadRequest;
import com.raldeza.dubbler.api.sns.SNSShareBuilder;
import com.raldeza.dubbler.api.sns.SNSShareType;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.view.LinkInfo;
import com.raldeza.dubbler.view.LinkTextView;
import com.remote.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Post detail: opening it from a feed row, comment paging, delete/report, likers/listeners, share, the cover. */
public class FeedDetailJobsTest extends AppWithServer {

    @Test
    public void aFeedRowOpensTheDetailWhoseMentionOpensTheNamedProfile() throws Exception {
        // Carl is mentioned and comments, bob owns the post and ann views it; ann is passed to
        // each `as` block as the user to restore.
        UserLoginResponse carl = AppHost.register("fb-open-carl", "carl_open");
        UserLoginResponse bob = AppHost.register("fb-open-bob", "bob_open");
        UserLoginResponse ann = AppHost.register("fb-open-ann", "ann_open");
        long carlId = carl.userStatus.userId;
        // The withFriends JSON maps the mentioned nickname to carl's id, and the test later
        // expects that id as the user_id extra when the mention is tapped. Passing true for cover
        // uploads a COVER_SIZE image, which showsCover can tell apart from a placeholder.
        long feedId = as(bob, ann, () -> publish("with @carl_open at home", "{\"carl_open\":" + carlId + "}", false, true));
        // Carl likes once, listens once and comments once, so each counter below expects "1" and
        // the only comment row carries carl's name.
        as(carl, ann, () -> {
            ApiClient.execute(app(), new FeedLikeBuilder(feedId, bob.userStatus.userId, 0).getRequest());
            ApiClient.execute(app(), new FeedAddListenerBuilder(feedId).getRequest());
            return comment(feedId, bob, "nice one", 0);
        });
        // Following bob is what puts his post into ann's main feed, where openDetail looks for his
        // nickname.
        follow(bob);

        FeedDetailActivity detail = openDetail(ann, "bob_open");
        ListView list = (ListView) detail.findViewById(R.id.feed_detail_listview);
        // Each poll moves the selection to the last list item so the comment row below the post
        // gets laid out before its text is read.
        AppHost.await(() -> {
            list.setSelection(list.getCount() - 1);
            return "nice one".equals(text(detail, R.id.feed_detail_comment_item_text_comment_tv));
        }, 5000);
        assertEquals("bob_open", text(detail, R.id.feed_detail_feed_owner_name_tv));
        assertEquals("1", text(detail, R.id.feed_detail_feed_liker_num_tv));
        assertEquals("1", text(detail, R.id.feed_detail_feed_listener_num_tv));
        assertEquals("1 comment", text(detail, R.id.feed_detail_feed_comment_num_tv));
        assertEquals("carl_open", text(detail, R.id.feed_detail_comment_item_username_tv));
        ImageView cover = (ImageView) detail.findViewById(R.id.feed_detail_feed_cover_iv);
        AppHost.await(() -> showsCover(cover), 5000);

        // The description is a LinkTextView, so the mention is tapped at its drawn rectangle
        // rather than by performClick.
        tapLink((LinkTextView) detail.findViewById(R.id.feed_detail_feed_desc_tv), "@carl_open");
        // The tap on the mention must start ProfileActivity carrying carl's id as the long extra
        // user_id.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(carlId, profile.getLongExtra("user_id", 0));
    }

    @Test
    public void theNextPageOfCommentsLoadsAtTheEndOfTheList() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-page-bob", "bob_page");
        UserLoginResponse ann = AppHost.register("fb-page-ann", "ann_page");
        // A bare public post with no description, friends or cover; its comments are the only list
        // rows.
        long feedId = as(bob, ann, () -> publish("", "", false, false));
        as(bob, ann, () -> {
            // Twenty-five comments is more than the 20 rows of the first page, so the second page
            // should bring exactly 5.
            for (int i = 1; i <= 25; i++) {
                comment(feedId, bob, "comment " + i, 0);
            }
            return null;
        });
        follow(bob);

        FeedDetailActivity detail = openDetail(ann, "bob_page");
        ListView list = (ListView) detail.findViewById(R.id.feed_detail_listview);
        // rows() leaves out header and footer views, so 20 counts comment rows only, while the
        // header's counter already reads the full total of 25.
        AppHost.await(() -> rows(list) == 20, 5000);
        assertEquals("25 comments", text(detail, R.id.feed_detail_feed_comment_num_tv));
        // Reaching the end of the list is what asks for the next page.
        scrollToEnd(list);
        AppHost.await(() -> rows(list) == 25, 5000);
        // A second scroll to the end must fetch nothing more: "comment 1" shows among the last
        // rows, and the count stays at 25 after another 500 ms of looper time.
        scrollToEnd(list);
        assertNotNull(findText(list, "comment 1"));
        AppHost.runLooper(500);
        assertEquals(25, rows(list));
    }

    @Test
    public void theOwnerDeletesAPostFromTheMenu() throws Exception {
        UserLoginResponse ann = AppHost.register("fb-del-ann", "ann_del");
        // publish runs with no `as` switch. The detail is then found under ann_del, so the post is
        // ann's own and the menu item acts as delete.
        long feedId = publish("to be gone", "", false, false);
        AppHost.signIn(ann);
        MainActivity main = AppHost.startSignedIn();

        FeedDetailActivity detail = openDetail(main, "ann_del");
        // The owner gets a confirmation dialog from this item, which is accepted through its
        // positive button.
        assertTrue(AppHost.selectMenuItem(detail, R.id.detail_action_sub_delete_report));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Deleting finishes the detail, and then the owner's row must drop out of the main feed.
        AppHost.await(detail::isFinishing, 5000);
        ListView feeds = (ListView) main.findViewById(R.id.feed_list_view);
        AppHost.await(() -> findText(feeds, "ann_del") == null, 2000);
        // Fetching the deleted post must throw ApiException. If the fetch returns, the
        // AssertionError is not caught by that catch and fails the test.
        try {
            ApiClient.execute(app(), new FeedGetFeedBuilder(feedId, ann.userStatus.userId).getRequest());
            throw new AssertionError("the post is still on the server");
        } catch (ApiException gone) {
            // the server no longer has it
        }
    }

    @Test
    public void anotherUsersPostIsReportedFromTheMenu() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-rep-bob", "bob_rep");
        UserLoginResponse ann = AppHost.register("fb-rep-ann", "ann_rep");
        // Bob posts and ann views, so the same menu item reports the post instead of deleting it.
        long feedId = as(bob, ann, () -> publish("", "", false, false));
        follow(bob);

        FeedDetailActivity detail = openDetail(ann, "bob_rep");
        // For a post that is not the viewer's own, no confirmation is shown: the test waits
        // straight for a dialog reading exactly "Reported".
        assertTrue(AppHost.selectMenuItem(detail, R.id.detail_action_sub_delete_report));
        AppHost.await(() -> "Reported".equals(latestDialogText()), 5000);

        // the server already holds this user's report: a second one is a repeat
        assertEquals(1, ApiClient.execute(app(),
                new FeedReportBuilder(feedId, bob.userStatus.userId, 0, "").getRequest()).result);
    }

    @Test
    public void likersAndListenersOpenTheirLists() throws Exception {
        UserLoginResponse carl = AppHost.register("fb-likers-carl", "carl_likers");
        UserLoginResponse dora = AppHost.register("fb-likers-dora", "dora_likers");
        UserLoginResponse bob = AppHost.register("fb-likers-bob", "bob_likers");
        UserLoginResponse ann = AppHost.register("fb-likers-ann", "ann_likers");
        // Carl only likes and dora only listens, so each list must show exactly one of them and
        // never the other.
        long feedId = as(bob, ann, () -> publish("", "", false, false));
        as(carl, ann, () -> ApiClient.execute(app(), new FeedLikeBuilder(feedId, bob.userStatus.userId, 0).getRequest()));
        as(dora, ann, () -> ApiClient.execute(app(), new FeedAddListenerBuilder(feedId).getRequest()));
        follow(bob);

        FeedDetailActivity detail = openDetail(ann, "bob_likers");
        // The counter is awaited before the tap so the like row acts on loaded data.
        AppHost.await(() -> "1".equals(text(detail, R.id.feed_detail_feed_liker_num_tv)), 5000);
        // The like row opens FriendActivity, and it must list carl.
        detail.findViewById(R.id.feed_detail_feed_like_msg_rl).performClick();
        FriendActivity likers = AppHost.awaitActivity(FriendActivity.class, 2000);
        AppHost.await(() -> findText(likers.getWindow().getDecorView(), "carl_likers") != null, 5000);
        assertNull(findText(likers.getWindow().getDecorView(), "dora_likers"));

        // back from the list, the detail pauses and resumes as the system runs it
        android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(detail);
        system.callActivityOnResume(detail);
        // The listen row opens a second FriendActivity, which is awaited in the same way and must
        // list only dora.
        detail.findViewById(R.id.feed_detail_feed_listen_msg_rl).performClick();
        FriendActivity listeners = AppHost.awaitActivity(FriendActivity.class, 2000);
        AppHost.await(() -> findText(listeners.getWindow().getDecorView(), "dora_likers") != null, 5000);
        assertNull(findText(listeners.getWindow().getDecorView(), "carl_likers"));
    }

    @Test
    public void aPostIsSharedToFacebook() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-fbshare-bob", "bob_fbshare");
        UserLoginResponse ann = AppHost.register("fb-fbshare-ann", "ann_fbshare");
        long feedId = as(bob, ann, () -> publish("", "", false, false));
        follow(bob);

        FeedDetailActivity detail = openDetail(ann, "bob_fbshare");
        detail.findViewById(R.id.feed_detail_share_iv).performClick();
        // The share icon opens a popup, and its row is found by its visible title.
        clickPopupItem("Share to Facebook");
        AppHost.await(() -> "Shared".equals(latestDialogText()), 5000);

        // A repeated Facebook share of the same post through the API expects 104. The private-post
        // test expects 200 for a post never shared.
        assertEquals(104, share(feedId, bob, 1).getResultCode(SNSShareType.TYPE_FACEBOOK));
    }

    @Test
    public void aPostIsSharedToTwitterAfterConnectingThroughTheTwitterSignIn() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-twshare-bob", "bob_twshare");
        UserLoginResponse ann = AppHost.register("fb-twshare-ann", "ann_twshare");
        long feedId = as(bob, ann, () -> publish("", "", false, false));
        follow(bob);

        FeedDetailActivity detail = openDetail(ann, "bob_twshare");
        detail.findViewById(R.id.feed_detail_share_iv).performClick();
        clickPopupItem("Share to Twitter");
        // Choosing Twitter first brings an alert whose positive button reads "Connect".
        AlertDialog connect = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connect", connect.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        connect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runLooper(100);
        // The property carries the "token;;secret" pair read during the Twitter sign-in. It is set
        // after Connect is tapped and before runForResult, and it is cleared in finally so no
        // later test sees it.
        System.setProperty("dubbler.twitter.token", "tw-ann-twshare;;tw-secret");
        try {
            // The Twitter sign-in screen must return RESULT_OK before the share is expected to
            // complete with "Shared".
            assertEquals(Activity.RESULT_OK, AppHost.runForResult(detail));
        } finally {
            System.clearProperty("dubbler.twitter.token");
        }
        AppHost.await(() -> "Shared".equals(latestDialogText()), 5000);

        // the server has the account connected (102 otherwise) and the post shared to it already
        assertEquals(104, share(feedId, bob, 2).getResultCode(SNSShareType.TYPE_TWITTER));
    }

    @Test
    public void aPrivatePostRefusesToShare() throws Exception {
        UserLoginResponse ann = AppHost.register("fb-private-ann", "ann_private");
        // The post is ann's own and private, so the share icon must refuse it.
        long feedId = publish("only mine", "", true, false);

        FeedDetailActivity detail = openDetail(ann, "ann_private");
        // The latest popup is kept from before the tap; the identity check afterwards proves the
        // tap opened no new popup window.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        detail.findViewById(R.id.feed_detail_share_iv).performClick();
        AppHost.runLooper(300);
        assertEquals("Private dubs can't be shared.", ShadowToast.getTextOfLatestToast());
        assertTrue(before == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // nothing was shared: the server takes a first share still
        assertEquals(200, share(feedId, ann, 1).getResultCode(SNSShareType.TYPE_FACEBOOK));
    }

    @Test
    public void theCoverOpensFullScreen() throws Exception {
        UserLoginResponse bob = AppHost.register("fb-cover-bob", "bob_cover");
        UserLoginResponse ann = AppHost.register("fb-cover-ann", "ann_cover");
        // Only the cover matters here, so the post has no text and isPrivate is false.
        as(bob, ann, () -> publish("", "", false, true));
        follow(bob);

        FeedDetailActivity detail = openDetail(ann, "bob_cover");
        ImageView cover = (ImageView) detail.findViewById(R.id.feed_detail_feed_cover_iv);
        AppHost.await(() -> showsCover(cover), 5000);
        // The full-screen viewer must hold the bitmap at the uploaded size, COVER_SIZE in both
        // width and height.
        cover.performClick();
        ViewPictureActivity picture = AppHost.awaitActivity(ViewPictureActivity.class, 2000);
        AppHost.await(() -> shownPicture(picture) != null && shownPicture(picture).getWidth() == COVER_SIZE, 5000);
        assertEquals(COVER_SIZE, shownPicture(picture).getHeight());
    }

    // ------------------------------------------------------------------ set-up through the server

    static final int COVER_SIZE = 64;

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Whether the image view shows the downloaded cover rather than a placeholder (of another size). */
    static boolean showsCover(ImageView view) {
        // Only the width is compared, so a BitmapDrawable placeholder of any other width counts as
        // no cover.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == COVER_SIZE;
    }

    /** The picture the full-screen viewer shows (its view keeps no other handle on it). */
    static Bitmap shownPicture(ViewPictureActivity picture) {
        try {
            // ZoomImageView's private field "bitmap" is read by reflection; if that field is
            // renamed, the lookup fails with an IllegalStateException that wraps the reflective
            // error.
            java.lang.reflect.Field shown = com.raldeza.dubbler.view.ZoomImageView.class.getDeclaredField("bitmap");
            shown.setAccessible(true);
            return (Bitmap) shown.get(picture.pictureView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The value of call is passed back out, so set-up blocks can return feed ids and comment ids.
     */
    static <T> T as(UserLoginResponse user, UserLoginResponse restore, Callable<T> call) throws Exception {
        return AppHost.as(user, restore, call);
    }

    /**
     * The follow is sent as whichever user ApiClient currently acts for, which is the viewer after
     * an `as` block.
     */
    static void follow(UserLoginResponse user) throws Exception {
        ApiClient.execute(app(), new FollowBuilder(user.userStatus.userId).getRequest());
    }

    /** Publishes a post as the current API user: a sound, optionally a cover; returns its feed id. */
    static long publish(String description, String withFriends, boolean isPrivate, boolean cover) throws Exception {
        // The sound is 2048 zero bytes under a nanoTime-based name, so two publishes in one test
        // don't write the same cache file.
        File sound = new File(app().getCacheDir(), "setup-" + System.nanoTime() + ".mp3");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            out.write(new byte[2048]);
        }
        long soundId = ApiClient.execute(app(), new ResourceUploadBuilder(sound.getName(),
                ResourceUploadRequest.TYPE_SOUND, sound.getPath()).getRequest()).fileId;
        // coverId stays 0 when cover is false, and that 0 is what the publish request receives.
        long coverId = 0;
        if (cover) {
            File image = new File(app().getCacheDir(), "setup-" + System.nanoTime() + ".jpg");
            // A solid-colour COVER_SIZE square is written as a quality-90 JPEG, and the upload
            // declares the same dimensions that showsCover and the viewer test compare.
            Bitmap bitmap = Bitmap.createBitmap(COVER_SIZE, COVER_SIZE, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            coverId = ApiClient.execute(app(), new ResourcePhotoUploadBuilder(image.getName(),
                    ResourcePhotoUploadRequest.TYPE_FEED_COVER, image.getPath(), COVER_SIZE, COVER_SIZE)
                    .getRequest()).fileId;
        }
        FeedPublishResponse published = ApiClient.execute(app(), new FeedPublishBuilder(coverId, description, 0,
                withFriends, soundId, 5000, isPrivate).getPublishRequest());
        return published.feedId;
    }

    /** A text comment by the current API user; returns its id. */
    static long comment(long feedId, UserLoginResponse owner, String text, long replyTo) throws Exception {
        // The comment is sent as the current API user; replyTo is 0 in every call in this file.
        return ApiClient.execute(app(), new FeedCommentBuilder(feedId, owner.userStatus.userId, 0, 0, replyTo, text,
                FeedCommentRequest.TYPE_TEXT).getRequest()).result;
    }

    /**
     * The whole response is returned so each caller can read getResultCode for the one share type
     * it checks.
     */
    static com.raldeza.dubbler.api.sns.SNSShareResponse share(long feedId, UserLoginResponse owner, int snsType)
            throws Exception {
        return ApiClient.execute(app(), new SNSShareBuilder(feedId, owner.userStatus.userId, "", snsType).getRequest());
    }

    // ------------------------------------------------------------------ the screens

    /** Starts the app signed in as the viewer and opens the detail from the feed row of the given owner. */
    static FeedDetailActivity openDetail(UserLoginResponse viewer, String owner) throws Exception {
        // The viewer is signed in before the app starts, so the main feed loads with the viewer's
        // ticket.
        AppHost.signIn(viewer);
        return openDetail(AppHost.startSignedIn(), owner);
    }

    static FeedDetailActivity openDetail(MainActivity main, String owner) throws Exception {
        View row = awaitRow(main, owner);
        // The queue of started intents is emptied so that the FeedDetailActivity awaited after the
        // tap is the one the row opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the guide overlays the main screen starts on a first start
        }
        // The click goes to item_content_container inside the row, not to the row view itself.
        row.findViewById(R.id.item_content_container).performClick();
        return AppHost.awaitActivity(FeedDetailActivity.class, 5000);
    }

    static View awaitRow(Activity activity, String nickname) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.feed_list_view);
        // The 20-second wait covers the main feed's first load after start-up.
        AppHost.await(() -> findText(list, nickname) != null, 20000);
        View row = findText(list, nickname);
        // The walk climbs from the matched nickname TextView to the list's direct child, which is
        // the row that holds item_content_container.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The rows a list shows besides its header and footer views. */
    static int rows(ListView list) {
        // For example, getCount 22 with one header and one footer gives 20 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the list up as a finger would, then settles it at its end. */
    static void scrollToEnd(ListView list) throws Exception {
        // The gesture is a drag, not a tap. With height 1000: down at y 800, ten moves 60 px apart
        // at 10 ms steps reaching y 200, and up at 120 ms, also at y 200.
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x,
                    y - i * list.getHeight() * 0.06f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x,
                y - list.getHeight() * 0.6f, 0));
        // The selection is then set to the last item in case the drag stopped short, and 300 ms of
        // looper time lets any page request start.
        list.setSelection(list.getCount() - 1);
        AppHost.runLooper(300);
    }

    /** Taps the link with the given text in a drawn LinkTextView. */
    static void tapLink(LinkTextView view, String text) {
        // Link rectangles are read after a draw onto an off-screen bitmap; Math.max keeps that
        // bitmap at least 1x1, since createBitmap rejects zero sizes before layout.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)));
        for (LinkInfo info : view.getInfos()) {
            if (text.equals(info.getText())) {
                // A link that wraps has several rectangles; the tap goes to the centre of the
                // first one, as a down event followed by an up 50 ms later.
                RectF r = info.getRects().get(0);
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
                return;
            }
        }
        // Reached only when no link's text equals the given text exactly.
        throw new AssertionError("no link " + text);
    }

    static void clickPopupItem(String title) {
        // The popup must still be showing; the click goes to the title TextView's parent, the row
        // container that handles the click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((View) findText(popup.getContentView(), title).getParent()).performClick();
    }

    /** The texts of the latest dialog while it shows, joined; null when none shows. */
    static String latestDialogText() {
        // Returning null while no dialog shows lets the awaits keep polling until a dialog
        // appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Visibility is checked on the view itself only, and empty TextViews are skipped so they
        // add no separators.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            // Texts are joined with "|": a dialog showing "A" and "B" gives "A|B". Checks such as
            // "Reported" therefore need the dialog to show that single text.
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of the first shown view with the given id under the activity's window. */
    static String text(Activity activity, int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        // Yields null when the id is absent, the view is not a TextView, or it is not shown on
        // screen.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    static TextView findText(View view, String text) {
        // The match is exact and depth-first, and the first hit in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
