/*
 * Shows one voice feed with its cover, owner avatar, play strip, description, counts and comment
 * list, and lets the user play, like, comment, share, delete or report it. onCreate reads the feed
 * from the intent, registers handlers on the request helper, the like and listener dispatchers and
 * the pending-comment list, builds the list header, binds the feed and posts a refresh 400 ms
 * later. bindFeed and refreshComments then repaint the header and list from results. The sound
 * player handler lives between onResume and onPause, the image handler between onStart and onStop,
 * and onDestroy undoes every registration made in onCreate.
 */
package com.raldeza.dubbler.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.activity.twitter.TwitterLauncher;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.FeedComment;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.dispatcher.LikeDispatcher;
import com.raldeza.dubbler.dispatcher.ListenerDispatcher;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.model.authorize.AuthorizeModel;
import com.raldeza.dubbler.model.feed_detail.FeedDetailHelper;
import com.raldeza.dubbler.model.fate_comment_list.CommentState;
import com.raldeza.dubbler.model.fate_comment_list.FateFeedComment;
import com.raldeza.dubbler.model.fate_comment_list.FateFeedCommentList;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.model.sound_player.OnlineSoundPlayer;
import com.raldeza.dubbler.model.sound_player.PlayerState;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.DateFormatter;
import com.raldeza.dubbler.utils.KeyHasher;
import com.raldeza.dubbler.utils.MentionParser;
import com.raldeza.dubbler.utils.NetworkUtils;
import com.raldeza.dubbler.utils.NotificationHelper;
import com.raldeza.dubbler.utils.TipsDialog;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.image.BitmapCopier;
import com.raldeza.dubbler.utils.image.ImageDownloader;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;
import com.raldeza.dubbler.utils.ErrorMessages;
import com.raldeza.dubbler.view.LinkClickListener;
import com.raldeza.dubbler.view.LinkInfo;
import com.raldeza.dubbler.view.LinkTextView;
import com.raldeza.dubbler.view.RefreshListView;
import com.raldeza.dubbler.view.popup.PopupLocation;
import com.raldeza.dubbler.view.popup.PopupMenu;
import com.raldeza.dubbler.view.popup.PopupMenuItem;
import com.raldeza.dubbler.view.popup.PopupMenuListener;
import com.raldeza.dubbler.view.popup.PopupMenuStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FeedDetailActivity extends StatisticsActivity {
    /**
     * Read in onCreate for the current user's id, name and avatar URL, and consulted on each share
     * or like for the connected accounts and the share-on-like setting.
     */
    UserPreferences userPreferences;
    private static final String TAG = "FeedDetailActivity";
    private static final int POPUPMENU_ID_SHARE_FACEBOOK = 4;
    private static final int POPUPMENU_ID_SHARE_TWITTER = 5;
    private static final int POPUPMENU_ID_CANCEL = 6;
    /**
     * Cache category for the owner's large avatar; loadOwnerHeader uses it both to look up the
     * bitmap and to tag the download request, so the two must stay equal.
     */
    private static final String LARGE_PROFILE_HEAD_TYPE = "user_head_rounded";
    FeedCommentAdapter commentAdapter;
    TextView likeLabel;
    TextView noCommentText;
    TextView commentCountText;      // comment count
    private ImageView commentImage;
    FeedDetailHelper feedRequester;
    /**
     * Static, so every instance shares these; each onCreate overwrites them from the dimension
     * resources.
     */
    static int replyUsernameMaxWidth = 0;
    static int noReplyUsernameMaxWidth = 0;
    /**
     * Holder of the comment row currently playing; playComment resets its play icon and strip
     * selection before another comment starts, then sets it to the newly tapped row.
     */
    CommentViewHolder playingCommentHolder;
    private ActionBar actionBar;
    /**
     * List shown under the header, rebuilt on each refreshComments: pending comments for this feed
     * first, then the server comments.
     */
    List<FeedComment> comments;
    OnlineSoundPlayer soundPlayer;
    TipsDialog tipsDialog;
    View normalPageView;
    View blankPageView;
    /**
     * Copy of the last non-null server comment list, reused when refreshComments is called with
     * null comments.
     */
    List<FeedComment> cachedComments;
    RefreshListView listView;
    private View headerView;
    private View feedMsgView;
    ImageDownloader imageDownloader;
    ValueCache<Bitmap> bitmapCache;
    View likeMsgView;
    View listenMsgView;
    boolean loadingComments;
    TextView likerNumText;
    private Animation shareAnimation;
    boolean hasMoreComments;
    ImageView ownerHeaderImage;
    private ImageView ownerHeaderCoverImage;
    private TextView ownerNameText;
    ImageView coverImage;
    private ImageView coverBgImage;
    ImageView likeBubbleImage;
    private ImageView shareBubbleImage;
    private TextView durationText;         // duration
    View soundContentView;
    ImageView playImage;            // play icon
    private LinearLayout descLayout;       // feed description layout
    private LinkTextView descText;         // feed description
    private ImageView shareImage;
    /**
     * Compared with feedOwnerId and feed.userId to choose owner-only behaviour: the delete menu,
     * the local cover lookup and the own-avatar lookup.
     */
    long currentUserId = 0;     // current user userId
    boolean isLiked = false;       // is feed liked
    long feedId = 0;               // feed id
    int commentCount = 0;     // comment count value
    /**
     * Registered with fateFeedCommentList in onCreate and unregistered in onDestroy.
     */
    private Handler fateCommentHandler = new FeedDetailCommentHandler(this);
    ProgressBar soundProgressBar;   // online sound progress
    ImageView likeImage;
    /**
     * Number of comments started during this visible session; onStop reports it as one event and
     * resets it to zero.
     */
    private int playedCount = 0;
    AnimationDrawable playingAnimation;
    /**
     * Zero means the owner is unknown, which makes onPrepareOptionsMenu disable the more menu; a
     * non-zero id other than currentUserId shows report instead of delete.
     */
    long feedOwnerId = 0;       // feed owner userId
    private boolean isBindingFeed = false;  // whether bindFeed is running
    int commentBubbleMaxWidth;
    FateFeedCommentList fateFeedCommentList;
    /**
     * Nickname-to-id map from feed.withFriends, rebuilt in bindFeed and used to mark mentions in
     * the description; null when parsing fails.
     */
    Map<String, Long> withFriendsMap = null;
    boolean isLoadingMore = false;
    /**
     * A single handler receives messages from both likeDispatcher and listenerDispatcher, so
     * onDestroy must unregister it from each.
     */
    private Handler dispatchHandler = new FeedDetailLikeHandler(this);
    boolean autoPlayStats = true;
    Resources resources;
    /**
     * Both handlers post to the main thread; onDestroy removes all their pending work, including
     * the delayed refresh posted in onCreate.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private Animation likeAnimation;
    int readCount = 0;
    TextView listenerNumText;
    private PopupMenu sharePopupMenu;
    ListenerDispatcher listenerDispatcher;
    String currentNickname = null;
    ToastHelper toaster;
    Handler secondaryHandler = new Handler(Looper.getMainLooper());
    /**
     * Header height used when the feed has no usable cover image: half the screen width.
     */
    private int noPicCoverHeight = 0;
    int commentBubbleMinWidth;
    /**
     * Not read or written in the code shown here.
     */
    boolean isNavigating = false;
    boolean isSmallScreen = false; // a load-more request is in flight
    int commentCountValue = 0;     // playing position of the feed sound, in ms
    int likeCountValue = 0;        // progress bar maximum: the feed duration, in ms
    private Handler feedHandler = new FeedDetailHandler(this);
    int likeCount = 0;
    TextView listenText;
    private int screenWidth = 0;
    private PopupMenuListener sharePopupListener = new FeedDetailToolbarListener(this);
    private AuthorizeModel shareHelper = null;
    View.OnClickListener clickListener = new FeedDetailClickListener(this);
    private LinkClickListener linkClickListener = new MentionClickListener(this);
    private AuthorizeCallback shareLoginListener = new FeedDetailShareListener(this);
    boolean isRefreshing = false;
    private Animation coverAnimation;
    /**
     * True when the display is at most 480 px wide; loadCoverImage then prefers smallImageUrl and
     * onCoverClicked passes the small URL to the viewer.
     */
    boolean useSmallImage = false;
    /**
     * Set just before opening the picture viewer so the next onPause keeps the sound playing and
     * its handler registered, and onResume skips registering the handler again; onResume clears
     * it.
     */
    private boolean isReturningFromViewer = false;
    /**
     * Guard against starting the same target twice from quick taps; set when profile, picture,
     * listeners or likers are opened and cleared in onResume.
     */
    private boolean isLaunchingActivity = false;
    /**
     * Set from the intent in onCreate or by bindFeed; many actions do nothing while it is null.
     */
    Feed feed;                     // incoming feed
    boolean isRecording = false;
    private Handler imageLoadHandler = new FeedDetailImageHandler(this);
    private LikeDispatcher likeDispatcher;
    private int soundStripMinWidth = 0;
    int noReplyCommentBubbleWidth = 0;
    /**
     * Header height when a cover exists: equal to the screen width, which makes the cover area
     * square.
     */
    private int coverHeight = 0;
    /**
     * Registered with the sound player in onResume and unregistered in onPause, unless the picture
     * viewer is being opened.
     */
    private Handler playerStateHandler = new FeedDetailSoundPlayerHandler(this);
    private NotificationHelper notificationHelper = null;
    int replyCommentBubbleWidth = 0;
    /**
     * Together with soundStripMinWidth, these bound the play strip width that bindFeed computes
     * from the feed duration.
     */
    private int soundStripMaxWidth = 0;

    final void shareToTwitter() // share twitter
    {
        // The share event is logged before the network check, so attempts made offline are counted
        // as well.
        StatisticsEvent event = new StatisticsEvent();
        event.category = "sns.share";
        event.identifier = "ugc.share";
        event.value = 1;
        event.extra1 = "tw";
        StatisUtils.formatEvent(event);

        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toaster.showText(ErrorMessages.get("error_tips"), 0);
            return;
        }

        if (feed != null) {
            // With no linked account the user is first asked to connect; only a linked account
            // sends the share request right away, behind the progress dialog.
            if (userPreferences.isConnectTwitter() == false) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.connect_to_twitter)
                .setNegativeButton(R.string.cancel, new FeedDetailCancelClickListener(this))
                .setPositiveButton(
                    R.string.detail_share_connect, new FeedDetailConfirmClickListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                tipsDialog.show(this, resources.getString(R.string.sharing_to_sns));
                feedRequester.bindSns(feed.userId, feed.description, 2);// 1 -- facebook,2 --
                                                                        // twitter
            }
        }
    }

    final void shareToFacebook() // share facebook
    {
        StatisticsEvent event = new StatisticsEvent();
        event.category = "sns.share";
        event.identifier = "ugc.share";
        event.value = 1;
        event.extra1 = "fb";
        StatisUtils.formatEvent(event);

        // Same flow as shareToTwitter: log the event, stop with an error toast when offline, then
        // either ask to connect or send the share request.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toaster.showText(ErrorMessages.get("error_tips"), 0);
            return;
        }

        if (feed != null) {
            if (userPreferences.isConnectFacebook() == false) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.connect_to_facebook)
                .setNegativeButton(R.string.cancel, new FeedDetailNoOpClickListener(this))
                .setPositiveButton(
                    R.string.detail_share_connect, new ConfirmDialogListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                tipsDialog.show(this, resources.getString(R.string.sharing_to_sns));
                feedRequester.bindSns(feed.userId, feed.description, 1);// 1 -- facebook,2 --
                                                                        // twitter
            }
        }
    }

    final void bindFacebookForShare() // bind facebook for share
    {
        StatisticsEvent event = new StatisticsEvent();
        event.identifier = "bind";
        event.value = 1;
        event.extra1 = "fb";
        event.extra2 = "share";
        StatisUtils.formatEvent(event);
        // shareLoginListener receives the outcome of the authorization started here.
        shareHelper.authorizeFacebook(this, shareLoginListener);
    }

    final void bindTwitterForShare() // bind twitter for share
    {
        // share twitter status report
        StatisticsEvent event = new StatisticsEvent();
        event.identifier = "bind";
        event.value = 1;
        event.extra1 = "tw";
        event.extra2 = "share";
        StatisUtils.formatEvent(event);
        // Request code 11 is the one onActivityResult routes to shareHelper.onTwitterResult, so
        // the two must match.
        shareHelper.authorizeTwitter(this, 11, shareLoginListener);
    }

    final void fetchFeedDetail() // facebook login
    {
        // Starts a Facebook login through the shared helper; FacebookLoginCallback gets the
        // result.
        ActivityHelper.getInstance().login(new FacebookLoginCallback(this), this);
    }

    final void openTwitterLogin() // open twitter login page
    {
        TwitterLauncher twitterLauncher = new TwitterLauncher(this);
        twitterLauncher.launchLogin();
    }

    final void showConfirmDialog(int titleId, String message, int positive, Runnable action) // show confirm dialog
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only a positive button is added; its listener runs action when pressed. titleId is not
        // applied to the dialog.
        builder.setMessage(message).setPositiveButton(positive, new FeedDetailNeutralClickListener(this, action));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Two-button dialog: the positive button (label positiveLabel) runs action1 and the negative button
     * (label negativeLabel) runs action2.
     */
    final void showTwoButtonDialog(int titleId, String message, int positiveLabel, Runnable action1,
        int negativeLabel, Runnable action2) // show two button dialog
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The negative button is added before the positive one; the dialog itself decides how they
        // are laid out.
        builder.setMessage(message).setNegativeButton(negativeLabel,
            new FeedDetailNegativeClickListener(this, action2)).setPositiveButton(positiveLabel,
            new FeedDetailPositiveClickListener(this, action1));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void openProfile(long sourceId, String params1, String params2) // open personal
                                                                     // main page
    {
        // Only the first tap opens the profile; later taps are ignored until onResume clears
        // isLaunchingActivity.
        if (!isLaunchingActivity) {
            isLaunchingActivity = true;
            Intent myPage = new Intent(this, ProfileActivity.class);
            myPage.putExtra("user_id", sourceId);
            myPage.putExtra("nickname", params1);
            myPage.putExtra("head_url", params2);
            myPage.putExtra("from", "detail");
            startActivity(myPage);
        }
    }

    private void playReverseBubbleAnimation(ImageView item) // bubble animation for reply
    {
        if (item != null) {
            // Resetting the previous animation before loading a new one restarts the bubble effect
            // when the user taps quickly.
            if (coverAnimation != null) {
                coverAnimation.reset();
            }

            coverAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bubble_animation_reverse);
            item.startAnimation(coverAnimation);
        }
    }

    void playComment(CommentViewHolder item) // play current comment
    {
        boolean playCurrent = false;

        FeedComment comment = item.comment;
        if (comment != null) {
            // A comment is stopped only while something is loading or playing; playCurrent records
            // whether the tapped comment is the one playing, so a second tap on it stops playback
            // instead of restarting it.
            if (soundPlayer.getState() == PlayerState.LOADING || soundPlayer.getState() == PlayerState.PLAYING) {
                playCurrent = comment.equals(soundPlayer.getPlayable());

                if (playingCommentHolder != null) {
                    playingCommentHolder.playIv
                        .setBackgroundResource(R.drawable.detail_comment_play);
                    playingCommentHolder.stripIv.setSelected(false);
                    playingCommentHolder = null;
                }

                soundPlayer.stop();
            }

            // Starts the tapped comment when nothing was playing or another sound was playing, and
            // counts the play for the onStop report.
            if (!playCurrent) {
                playedCount++;
                playingCommentHolder = item;
                soundPlayer.play(comment);
            }
        }
    }

    private void bindFeed(Feed feed) // bind feed
    {
        this.feed = feed;
        // Listeners are attached only once a feed exists; onFeedMissing detaches them when no feed
        // could be loaded.
        bindHeaderListeners();
        actionBar.setTitle(DateFormatter.formatTime(feed.createTime));
        feedOwnerId = feed.userId;
        // Rebuilds the options menu, because the delete-or-report choice depends on feedOwnerId,
        // which was just set.
        invalidateOptionsMenu();
        loadCoverImage();
        loadOwnerHeader();

        // Rounded to whole seconds: 1499 ms gives "1s" and 1500 ms gives "2s".
        String duration = Math.round(feed.duration / 1000.0) + "s";
        durationText.setText(duration);

        int width;
        // Strip width grows linearly from the minimum at 1 s to the maximum at 60 s. With a
        // minimum of 100 px and a maximum of 300 px, a 30500 ms feed gives 200 / 59000 * 29500 +
        // 100 = 200 px.
        if (feed.duration <= 1000) {
            width = soundStripMinWidth;
        } else if (feed.duration >= 60000) {
            width = soundStripMaxWidth;
        } else {
            width = (int) ((soundStripMaxWidth - soundStripMinWidth) / 59000.0
                * (feed.duration - 1000)) + soundStripMinWidth;
        }

        ViewGroup.LayoutParams lp = soundContentView.getLayoutParams();
        lp.width = width;
        soundContentView.setLayoutParams(lp);

        // The user's own feed shows the locally stored nickname rather than the one carried by the
        // feed.
        if (feed.userId == currentUserId) {
            ownerNameText.setText(currentNickname);
        } else {
            ownerNameText.setText(feed.nickName);
        }

        if (TextUtils.isEmpty(feed.description)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);

            // A parse failure leaves the map null, and the description is still laid out with
            // links from parseLinkInfos.
            try {
                withFriendsMap = MentionParser.parseWithFriends(feed.withFriends);
            } catch (JSONException e) {
                withFriendsMap = null;
                e.printStackTrace();
            }

            ArrayList<LinkInfo> linkInfos = MentionParser.parseLinkInfos(feed.description,
                withFriendsMap);
            descText.setInfos(linkInfos);

            descText.setClickable(true);
        }

        readCount = feed.readCount;
        listenerNumText.setText(KeyHasher.formatCount(readCount));
        // 0 plays shows the singular label with the row disabled, 1 shows the singular label with
        // the row enabled, and 2 or more shows the plural label; the row opens the listener list.
        if (readCount <= 1) {
            listenText.setText(R.string.play);
            if (readCount == 1) {
                listenMsgView.setEnabled(true);
            } else {
                listenMsgView.setEnabled(false);
            }
        } else {
            listenMsgView.setEnabled(true);
            listenText.setText(R.string.plays);
        }

        likeCount = feed.likeCount;
        // A liked feed hides the like bubble, matching onLikeClicked, which never allows unliking.
        if (feed.isLiked) // is liked
        {
            isLiked = true;
            likeImage.setImageResource(R.drawable.feed_item_like_img_liked);
            likeBubbleImage.setVisibility(View.INVISIBLE);
        } else {
            isLiked = false;
            likeImage.setImageResource(R.drawable.feed_item_like_img_no_liked);
            likeBubbleImage.setVisibility(View.VISIBLE);
        }

        likerNumText.setText(KeyHasher.formatCount(likeCount));
        // Same rule as the play count: 0 disables the likers row, 1 enables it with the singular
        // label, and more enable it with the plural label.
        if (likeCount <= 1) {
            likeLabel.setText(R.string.like);
            if (likeCount == 1) {
                likeMsgView.setEnabled(true);
            } else {
                likeMsgView.setEnabled(false);
            }
        } else {
            likeMsgView.setEnabled(true);
            likeLabel.setText(R.string.likes);
        }

        commentCount = feed.commentCount;
        // Comments this user has started on this feed but not yet finished are added to the server
        // count. The first bind from onCreate skips this step, so the count there is the one
        // carried in the intent.
        if (!isBindingFeed) {
            List<FateFeedComment> fateFeedComments = fateFeedCommentList.getFateFeedCommentList();
            if (fateFeedComments != null) {
                for (FateFeedComment fateComment : fateFeedComments) {
                    if ((fateComment.commentId == feedId)
                        && (fateComment.state == CommentState.STARTED)) {
                        commentCount++;
                    }
                }
            }
        }
        
        // With no comments the count label is replaced by the no-comment text.
        if (commentCount == 0) {
            commentCountText.setVisibility(View.GONE);
            noCommentText.setVisibility(View.VISIBLE);
        } else {
            commentCountText.setVisibility(View.VISIBLE);
            noCommentText.setVisibility(View.GONE);

            if (commentCount <= 1) {
                commentCountText.setText(commentCount + " " + 
                                        resources.getString(R.string.comment));
            } else {
                commentCountText.setText(commentCount + " " + 
                                        resources.getString(R.string.comments));
            }
        }

        // Private feeds show a disabled share icon; onShareClicked refuses to share them.
        if (feed.isPrivacy) {
            shareImage.setImageResource(R.drawable.detail_share_disable);
        } else {
            shareImage.setImageResource(R.drawable.detail_share_normal);
        }
    }

    void refreshComments(Feed feed, List<FeedComment> comments) { // refresh comment list
        // A null feed leaves the page unchanged; the comment list is only rebuilt together with
        // the header.
        if (feed == null) {
            return;
        }

        bindFeed(feed);

        this.comments.clear();
        // Finished pending comments are removed first, so only those still in progress are placed
        // above the server comments.
        clearFinishedFateComments();
        List<FateFeedComment> sourceFateFeedComments = fateFeedCommentList.getFateFeedCommentList();

        if (sourceFateFeedComments != null) {
            for (FateFeedComment fateComment : sourceFateFeedComments) {
                if (fateComment.commentId == feedId) {
                    this.comments.add(fateComment);
                }
            }
        }
        
        // A null list means no new server comments, so the previous server list is shown again
        // under the fresh pending ones.
        if (comments != null) {
            this.comments.addAll(comments);
            cachedComments.clear();
            cachedComments.addAll(comments);
        } else {
            this.comments.addAll(cachedComments);
        }

        commentAdapter.notifyDataSetChanged();

        // hasMoreComments decides whether pull-to-load-more is offered after each refresh.
        if (hasMoreComments) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    void showCommentOptions(FeedComment comment) { // show comment options
        if (comment != null) {
            // The menu has one entry, delete; DeleteCommentListener is given the chosen comment.
            CharSequence[] items = {resources.getString(R.string.delete)};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, new DeleteCommentListener(this, comment));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    void replyToComment(FeedComment comment, ImageView imageView) // reply comment
    {
        StatisticsEvent event = new StatisticsEvent();
        event.identifier = "reply.click";
        event.value = 1;
        StatisUtils.formatEvent(event);

        if ((feed != null) && (comment != null)) {
            notificationHelper = NotificationHelper.getInstance(getApplicationContext());
            // The reverse bubble animation plays on the tapped image and a sound marks the start
            // of recording before the reply screen opens with the author's id and name.
            playReverseBubbleAnimation(imageView);
            notificationHelper.playRecordBegin();

            CommentActivity.startReplyComment(FeedDetailActivity.this, feedId,
                feed.userId, comment.commentUserId, comment.commentUserName, "detail");
        }
    }

    void scrollListToTop(boolean isUpload) { // scroll list to top
        // Jumps to the first row before refreshing. isUpload picks a visible refresh indicator
        // over a silent one, and both loading flags are cleared so that new load-more and refresh
        // requests are not blocked.
        listView.setSelection(0);
        if (isUpload) {
            listView.startRefresh();
        } else {
            listView.startRefreshSilently();
        }

        isLoadingMore = false;
        isRefreshing = false;
    }

    /**
     * True when any loaded comment uses url as its avatar URL. Null or empty url, or no list,
     * gives false.
     */
    boolean hasCommentFromUrl(String url) {
        if (comments != null && !TextUtils.isEmpty(url)) {
            for (FeedComment comment : comments) {
                if (url.equals(comment.userHeadUrl)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    void deleteComment(FeedComment comment) {
        if (comment != null) {
            tipsDialog.show(this, resources.getString(R.string.deleting));

            // Playback is stopped only when the comment being deleted is the exact object the
            // player holds and the player has not finished, so other sounds keep playing.
            if ((soundPlayer.getState() == PlayerState.FINISHED) || (comment != soundPlayer.getPlayable())) {
            } else {
                soundPlayer.stop();
            }

            // The request goes through feedRequester; feedHandler is the handler registered on it
            // in onCreate.
            feedRequester.deleteComment(comment.feedCommentId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Codes 333 and 11 are handed to shareHelper for Facebook and Twitter authorization; code
        // 444 joins the stored Twitter token and secret with ";;" and applies them on the UI
        // thread. The superclass is called for every code.
        if (requestCode == 333) {
            shareHelper.onFacebookResult(requestCode, resultCode, intent);
        } else if (requestCode == 11) {
            shareHelper.onTwitterResult(requestCode, resultCode, intent);
        } else if (requestCode == 444) {
            if ((intent != null) && (resultCode == Activity.RESULT_OK)) {
                String token = userPreferences.getTwitterToken() + ";;" + userPreferences.getTwitterTokenSecret();
                AppLogger.error("FeedDetailActivity", "TwitterAccessToken received");

                if (TextUtils.isEmpty(token)) {
                    return;
                }

                runOnUiThread(new TokenUpdateRunnable(this, token));
            } else {
                // A cancelled result, or one without data, is treated as a failed authorization
                // and reported with a toast.
                logDebug("twitter authorize failed");
                toaster.showTextRes(R.string.authorize_fail_tw, 0);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    void logDebug(String message) { // log debug message
        Log.d(TAG, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) { // create
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feed_detail_activity);

        userPreferences = UserPreferences.getInstance();
        currentUserId = userPreferences.getUserId();
        currentNickname = userPreferences.getUserName();
        Intent intent = getIntent();
        // The extras are defaults; a feed object in the intent overrides both the id and the
        // owner.
        feedId = intent.getLongExtra("feed_id", 0);
        feedOwnerId = intent.getLongExtra("feed_owner_id", 0);
        feed = (Feed) intent.getParcelableExtra("feed_object");

        if (feed != null) {
            feedId = feed.feedId;

            // A pending feed of the current user gets the owner fields of the current user, and
            // its cover path is used for all three image URLs.
            if (feed instanceof FateFeed) {
                feed.userId = currentUserId;
                feed.nickName = currentNickname;
                feed.photoUrl = userPreferences.getLargeHeadUrl();
                feed.smallImageUrl = ((FateFeed) feed).coverPath;
                feed.imageUrl = ((FateFeed) feed).coverPath;
                feed.largeImageUrl = ((FateFeed) feed).coverPath;
            }

            feedOwnerId = feed.userId;
        }

        bitmapCache = CacheFactory.forType(CacheType.TYPE_IMAGE);
        soundPlayer = BaseModel.getInstance(OnlineSoundPlayer.class);
        imageDownloader = ImageDownloader.getInstance(getApplicationContext());

        // feedRequester is built for this feedId, so the id must be final before this line.
        feedRequester = new FeedDetailHelper(getApplicationContext(), feedId);
        feedRequester.registerHandler(feedHandler);

        likeDispatcher = BaseModel.getInstance(LikeDispatcher.class);
        likeDispatcher.registerHandler(dispatchHandler);

        listenerDispatcher = BaseModel.getInstance(ListenerDispatcher.class);
        listenerDispatcher.registerHandler(dispatchHandler);

        shareHelper = new AuthorizeModel(this, null);
        fateFeedCommentList = BaseModel.getInstance(FateFeedCommentList.class);
        // Each registration from here to the end of this block is matched by an unregistration in
        // onDestroy.
        fateFeedCommentList.registerFateCommentListChangedListener(fateCommentHandler);
        // The volume keys control the media stream while this page is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        toaster = ToastHelper.getInstance(getApplicationContext());
        resources = getResources();
        tipsDialog = TipsDialog.getInstance();

        // Width is in pixels: a 480 px wide screen uses the small images, a 720 px wide one the
        // large ones.
        if (getResources().getDisplayMetrics().widthPixels <= 480) {
            useSmallImage = true;
        } else {
            useSmallImage = false;
        }

        // coverHeight and noPicCoverHeight come from the display width: a 720 px screen gives 720
        // and 360.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        coverHeight = screenWidth;
        noPicCoverHeight = screenWidth / 2;

        soundStripMinWidth = resources.getDimensionPixelSize(
            R.dimen.detail_feed_sound_stip_min_width);
        soundStripMaxWidth = resources.getDimensionPixelSize(
            R.dimen.detail_feed_sound_stip_max_width);

        commentBubbleMaxWidth = resources.getDimensionPixelSize(
            R.dimen.comment_bubble_max_width);
        commentBubbleMinWidth = resources.getDimensionPixelSize(
            R.dimen.comment_bubble_min_width);

        replyUsernameMaxWidth = resources.getDimensionPixelSize(
            R.dimen.detail_comment_username_has_reply_max_width);
        noReplyUsernameMaxWidth = resources.getDimensionPixelSize(
            R.dimen.detail_comment_username_no_reply_max_width);

        // Views must exist before bindFeed, which writes to them and attaches listeners.
        findViews();

        // The action bar is set up before bindFeed, which replaces the empty title with the feed's
        // creation time.
        actionBar = getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon(R.drawable.an_db_actionbar_logo);
        actionBar.setTitle("");

        if (feed != null) {
            // isBindingFeed is true only during this call, so bindFeed skips adding pending
            // comments to the count carried in the intent.
            isBindingFeed = true;
            bindFeed(feed);
            isBindingFeed = false;
        }

        // The refresh is delayed by 400 ms; onDestroy removes it if the page closes first.
        mainHandler.postDelayed(new FeedDetailRefreshRunnable(this), 400L);

        StatisticsEvent event = new StatisticsEvent();
        event.category = "feed.getFeed";
        event.identifier = "feed.detail";
        event.value = 1;
        StatisUtils.formatEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // create options menu
        getSupportMenuInflater().inflate(R.menu.detail_actionbar, menu);
        return true;
    }

    @Override
    protected void onDestroy() { // destroy
        super.onDestroy();

        // Unregisters each handler registered in onCreate so that late results do not reach this
        // destroyed activity.
        feedRequester.unregisterHandler(feedHandler);
        likeDispatcher.unRegisterHandler(dispatchHandler);
        listenerDispatcher.unRegisterHandler(dispatchHandler);
        fateFeedCommentList.unRegisterFateCommentListChangedListener(fateCommentHandler);

        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }

        if (shareHelper != null) {
            shareHelper.release();
        }

        if ((sharePopupMenu != null) && (sharePopupMenu.isShowing())) {
            sharePopupMenu.dismiss();
        }

        // Drops pending posts, including the delayed refresh from onCreate.
        if (secondaryHandler != null) {
            secondaryHandler.removeCallbacksAndMessages(null);
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) { // menu item selected
        boolean isHandled = true;

        switch (item.getItemId()) {
            case R.id.detail_action_sub_delete_report:
                // The action depends on the title set in onPrepareOptionsMenu, so both methods
                // must use the same string resources.
                if (item.getTitle().equals(resources.getString(R.string.delete))) {
                    confirmDeleteFeed();
                } else if (item.getTitle().equals(resources.getString(R.string.report))) {
                    reportFeed();
                }

                break;
            case android.R.id.home:
                finishActivity();
                isHandled = true;
                break;
            default:
                isHandled = super.onMenuItemSelected(featureId, item);
                break;
        }

        return isHandled;
    }

    @Override
    protected void onPause() { // pause
        super.onPause();

        // Opening the picture viewer keeps the feed sound playing and the player handler attached;
        // any other pause stops playback and detaches it.
        if (!isReturningFromViewer) {
            soundPlayer.stop();
            soundPlayer.unRegisterStateChangedHandlerListener(playerStateHandler);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) { // prepare options menu
        MenuItem menuDelete = menu.findItem(R.id.detail_action_more);
        SubMenu subMenuDelete = menuDelete.getSubMenu();
        MenuItem menuDelete2 = subMenuDelete.findItem(R.id.detail_action_sub_delete_report);

        // The owner gets delete, any other known owner gets report, and an unknown owner (id 0)
        // gets a disabled menu.
        if (currentUserId == feedOwnerId) // is current user
        {
            menuDelete.setEnabled(true);
            menuDelete.setTitle(R.string.delete);
            menuDelete2.setIcon(R.drawable.popup_menu_delete_icon);
            menuDelete2.setTitle(R.string.delete);
        } else if (feedOwnerId != 0) {
            menuDelete.setEnabled(true);
            menuDelete.setTitle(R.string.report);
            menuDelete2.setIcon(R.drawable.android_db_actionbar_report);
            menuDelete2.setTitle(R.string.report);
        } else {
            menuDelete.setEnabled(false);
        }

        return true;
    }

    @Override
    protected void onResume() { // resume
        super.onResume();

        // Registration is skipped on return from the picture viewer because onPause did not remove
        // the handler then.
        if (!isReturningFromViewer) {
            soundPlayer.registerStateChangedHandlerListener(playerStateHandler);
        }

        isReturningFromViewer = false;
        isLaunchingActivity = false;
    }

    @Override
    protected void onStart() { // start this activity
        super.onStart();

        imageDownloader.registeSuccessHandler(imageLoadHandler);

        // Images released in onStop are reloaded from the cache, or requested again, when the page
        // becomes visible.
        if (feed != null) {
            loadCoverImage();
            loadOwnerHeader();
        }

        coverBgImage.setBackgroundResource(R.drawable.feed_cover_bg);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() { // stop
        super.onStop();

        // Views drop their bitmaps and the adapter clears its recycled views while the page is
        // hidden, and garbage collection is requested to free the memory.
        imageDownloader.unRegisteSuccessHandler(imageLoadHandler);
        coverImage.setImageBitmap(null);
        coverBgImage.setBackgroundDrawable(null);
        ownerHeaderImage.setImageBitmap(null);
        commentAdapter.clearRecycledViews();
        System.gc();

        // Comment plays of this session are reported as a single event carrying their total.
        if (playedCount > 0) // play count
        {
            StatisticsEvent event = new StatisticsEvent();
            event.identifier = "comment.detail";
            event.value = playedCount;
            StatisUtils.formatEvent(event);
            playedCount = 0;
        }
    }

    final void onFeedMissing() { // feed missing
        // Only a page that has no feed at all is changed: the menu is rebuilt and header taps stop
        // responding.
        if (feed != null) {
            // do nothing
        } else {
            invalidateOptionsMenu();
            unbindHeaderListeners();
        }
    }

    /**
     * Needs a non-null feed. Large screens use largeImageUrl and small screens smallImageUrl; if
     * the matching URL is empty, the short no-picture layout is shown.
     */
    private void loadCoverImage() { // load cover image
        Bitmap cover = null;

        if (!useSmallImage && !TextUtils.isEmpty(feed.largeImageUrl)) {
            coverBgImage.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = feedMsgView.getLayoutParams();
            lp.height = coverHeight;
            feedMsgView.setLayoutParams(lp);

            // For the user's own feed a bitmap stored under the feed id is tried first, then the
            // bitmap stored under the URL; recycled bitmaps count as missing.
            if (currentUserId == feed.userId) {
                cover = bitmapCache.getImage("image_cache_category_source",
                        String.valueOf(feed.feedId));
            }

            if ((cover == null) || (cover.isRecycled())) {
                cover = bitmapCache.getImage("image_cache_category_source",
                        feed.largeImageUrl);
            }

            // Until the bitmap arrives a placeholder is shown and tapping the cover does nothing;
            // pending feeds are not downloaded, since their URLs are the cover path.
            if ((cover == null) || (cover.isRecycled())) {
                coverImage.setImageResource(R.drawable.feed_item_has_cover_drawable);
                coverImage.setOnClickListener(null);

                if (!(feed instanceof FateFeed)) {
                    imageDownloader.postRequest(new ImageFetchRequest(
                            2, feed.largeImageUrl));
                }
            } else {
                coverImage.setImageBitmap(cover);
                coverImage.setOnClickListener(clickListener);
            }
        } else if (useSmallImage && !TextUtils.isEmpty(feed.smallImageUrl)) {
            coverBgImage.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = feedMsgView.getLayoutParams();
            lp.height = coverHeight;
            feedMsgView.setLayoutParams(lp);

            // Same lookup as the large branch, keyed by the small URL, with request type 1 instead
            // of 2.
            if (currentUserId == feed.userId) {
                cover = bitmapCache.getImage("image_cache_category_source",
                        String.valueOf(feed.feedId));
            }

            if ((cover == null) || (cover.isRecycled())) {
                cover = bitmapCache.getImage("image_cache_category_source",
                        feed.smallImageUrl);
            }

            if ((cover == null) || (cover.isRecycled())) {
                coverImage.setImageResource(R.drawable.feed_item_has_cover_drawable);
                coverImage.setOnClickListener(null);

                if (!(feed instanceof FateFeed)) {
                    imageDownloader.postRequest(new ImageFetchRequest(
                            1, feed.smallImageUrl));
                }
            } else {
                coverImage.setImageBitmap(cover);
                coverImage.setOnClickListener(clickListener);
            }
        } else {
            // The background stays in the layout but hidden, and the header shrinks to
            // noPicCoverHeight.
            coverBgImage.setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams lp = feedMsgView.getLayoutParams();
            lp.height = noPicCoverHeight;
            feedMsgView.setLayoutParams(lp);
            coverImage.setImageResource(R.drawable.feed_item_no_pic_cover);
            coverImage.setOnClickListener(null);
        }
    }

    private void loadOwnerHeader() { // load owner header
        Bitmap header = null;

        // A pending feed always shows the current user's own large avatar; other feeds try it only
        // when the user owns the feed, then fall back to the feed's photo URL.
        if (feed instanceof FateFeed) {
            header = bitmapCache.getImage(LARGE_PROFILE_HEAD_TYPE,
                    userPreferences.getLargeHeadUrl());
        } else {
            if (feed.userId == currentUserId) {
                header = bitmapCache.getImage(LARGE_PROFILE_HEAD_TYPE,
                        userPreferences.getLargeHeadUrl());
            }

            if ((header == null) || (header.isRecycled())) {
                header = bitmapCache.getImage(LARGE_PROFILE_HEAD_TYPE,
                        feed.photoUrl);
            }
        }

        // A missing avatar shows the default image while a download is requested, unless photoUrl
        // is empty.
        if ((header == null) || (header.isRecycled())) {
            if (!TextUtils.isEmpty(feed.photoUrl)) {
                imageDownloader.postRequest(new ImageFetchRequest(0,
                        feed.photoUrl, LARGE_PROFILE_HEAD_TYPE,
                        new BitmapCopier()));
            }

            ownerHeaderImage.setImageResource(R.drawable.default_header_200);
        } else {
            ownerHeaderImage.setImageBitmap(header);
        }
    }

    final void onPlayClicked() { // play clicked
        if (feed != null) {
            // Tapping while this feed is the player's current item stops it; otherwise it plays
            // when the sound can play locally or a network is present.
            if (feed.equals(soundPlayer.getPlayable())) {
                soundPlayer.stop();
            } else if ((soundPlayer.canLocalPlaying(feed) == true)
                || (NetworkUtils.isNetworkAvailable(FeedDetailActivity.this) == true)) {
                soundPlayer.play(feed);

                StatisticsEvent event = new StatisticsEvent();
                event.identifier = "click.feed";
                event.value = 1;
                event.extra1 = "detail";
                StatisUtils.formatEvent(event);
                // A listen is reported only when playback was started, and only while
                // autoPlayStats is true.
                reportPlayStats();
            } else {
                toaster.showText(ErrorMessages.get("error_tips"), 0);

                // The click is logged even when playback cannot start.
                StatisticsEvent event = new StatisticsEvent();
                event.identifier = "click.feed";
                event.value = 1;
                event.extra1 = "detail";
                StatisUtils.formatEvent(event);
            }
        }
    }

    private void reportPlayStats() { // report play stats
        if (autoPlayStats) {
            feedRequester.addListener();
        }
    }

    final void onLikeClicked() { // like this feed
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toaster.showText(ErrorMessages.get("error_tips"), 0);
            return;
        }

        if (feed != null) {
            // The like is shown at once: isLiked is set, the animation plays and other listeners
            // are told through likeDispatcher before the request is sent. like_type is 1 when the
            // user has share-on-like for Facebook turned on, otherwise 0.
            if (!isLiked) {
                isLiked = true;
                playLikeAnimation();
                likeDispatcher.notifyFeedIsLiked(feedId);
                boolean likeFacebook = userPreferences.isFacebookShareLike();
                int like_type = 0;
                if (likeFacebook) {
                    like_type = 1;
                }

                feedRequester.likeFeed(feed.userId, like_type);

                Map<String, String> params = new HashMap<String, String>();
                params.put("like source", "detail");
                StatisUtils.logFlurryEvent("ugc.like", params);

                StatisticsEvent event = new StatisticsEvent();
                event.category = "feed.like";
                event.identifier = "ugc.like";
                event.value = 1;
                event.extra1 = "detail";
                if (likeFacebook) {
                    event.extra2 = "fb";
                }
                StatisUtils.formatEvent(event);
            } else {
                // do not allow to unlike
                toaster.showTextRes(R.string.cannot_unlike, 0);
                StatisUtils.logFlurryEvent("ugc.unlike", null);

                StatisticsEvent event = new StatisticsEvent();
                event.identifier = "ugc.unlike";
                event.value = 1;
                StatisUtils.formatEvent(event);
            }
        }
    }

    private void playLikeAnimation() {
        // The same notification sound is used for like and share.
        NotificationHelper.getInstance(getApplicationContext()).playLike();

        if (likeAnimation != null) {
            likeAnimation.reset();
        }

        likeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_animation);
        // LikeAnimationListener is attached so it can react to the animation's progress.
        likeAnimation.setAnimationListener(new LikeAnimationListener(this));
        likeBubbleImage.startAnimation(likeAnimation);
    }

    final void onShareClicked() { // share this feed
        if (feed != null) {
            if (feed.isPrivacy) {
                toaster.showTextRes(R.string.privacy_feed_cannot_share, 0);
            } else {
                playShareAnimation();

                // The share popup is built on the first share tap and reused afterwards.
                if (sharePopupMenu == null) {
                    setupSharePopup();
                }

                sharePopupMenu.show();
            }
        }
    }

    private void playShareAnimation() {
        NotificationHelper.getInstance(getApplicationContext()).playLike();

        if (shareAnimation != null) {
            shareAnimation.reset();
        }

        shareAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bubble_animation_reverse);
        shareBubbleImage.startAnimation(shareAnimation);
    }

    /**
     * Only the feed owner gets the confirmation dialog, also before the feed is bound. For anyone
     * else nothing happens.
     */
    private void confirmDeleteFeed() { // delete this feed
        if (currentUserId == feedOwnerId) // is current user
        {
            // Pressing delete runs DeleteFeedTask; the other button runs NoOpTaskC.
            showTwoButtonDialog(R.string.delete_confirm,
                    resources.getString(R.string.delete_feed_warming), R.string.delete,
                    new DeleteFeedTask(this), R.string.not_delete, new NoOpTaskC(this));
        }
    }

    private void reportFeed() { // report this feed
        if (feed != null) {
            tipsDialog.show(this, resources.getString(R.string.report_sending));
            // A progress dialog is shown while the report request is sent with the owner's id, 0
            // and an empty string.
            feedRequester.reportFeed(feed.userId, 0, "");
        }
    }

    /**
     * The click is logged even if no feed is loaded, but the comment screen opens only with a
     * feed.
     */
    final void onCommentClicked() { // comment this feed
        Map<String, String> params = new HashMap<String, String>();
        params.put("click source", "detail");
        StatisUtils.logFlurryEvent("comment.click", params);

        StatisticsEvent event = new StatisticsEvent();
        event.category = "feed.comment";

        event.identifier = "comment.click";
        event.sample = 1;
        event.value = 1;
        event.extra1 = "detail";
        StatisUtils.formatEvent(event);

        if (feed != null) {
            notificationHelper = NotificationHelper.getInstance(getApplicationContext());
            notificationHelper.playRecordBegin();
            CommentActivity.startComment(FeedDetailActivity.this, feedId, feed.userId,
                "", "detail");
        }
    }

    private void clearFinishedFateComments() { // clear finished fate comments
        // Removes finished entries from the shared pending-comment list, which other screens may
        // also read.
        fateFeedCommentList.clearAllFinishedFateFeedComment();
    }

    final void onCoverClicked() { // view picture of this feed
        if ((feed != null) && !isLaunchingActivity) {
            isLaunchingActivity = true;
            StatisticsEvent event = new StatisticsEvent();
            event.identifier = "click.zoom";
            event.value = 1;
            StatisUtils.formatEvent(event);

            Intent viewPicture = new Intent(FeedDetailActivity.this,
                    ViewPictureActivity.class);

            // Only the owner's viewer gets the feed id, matching the owner-only cache lookup in
            // loadCoverImage.
            if (currentUserId == feed.userId) {
                viewPicture.putExtra("feed_id", feed.feedId);
            }

            viewPicture.putExtra("large_pic_url", feed.imageUrl);

            // The viewer gets the same cover URL this page chose for the screen size, so it can
            // show it while the larger one loads.
            if (useSmallImage) {
                viewPicture.putExtra("small_pic_url", feed.smallImageUrl);
            } else {
                viewPicture.putExtra("small_pic_url", feed.largeImageUrl);
            }

            viewPicture.putExtra("view_large_type", 1);
            // Marks the launch so onPause leaves playback and the player handler alone.
            isReturningFromViewer = true;
            startActivity(viewPicture);
        }
    }

    final void onListenersClicked() { // view listeners of this feed
        // Opens the list only when there is at least one listener and no other launch is pending.
        if ((feed != null) && (readCount > 0) && !isLaunchingActivity) {
            isLaunchingActivity = true;
            StatisticsEvent event = new StatisticsEvent();
            event.category = "feed.getListeners";
            event.identifier = "click.listen";
            event.value = 1;
            StatisUtils.formatEvent(event);

            Intent friendListIntent = new Intent(FeedDetailActivity.this,
                    FriendActivity.class);
            friendListIntent.putExtra("friendlist type",
                R.id.get_listeners_from_server);
            // The extra is named "user id" but carries the feed id, which the friend list uses to
            // fetch this feed's listeners.
            friendListIntent.putExtra("user id", feedId);
            startActivity(friendListIntent);
        }
    }

    private void finishActivity() { // finish activity
        finish();
    }

    final void onLikersClicked() { // view likers of this feed
        // Same rules as onListenersClicked, for the likers list.
        if ((feed != null) && (likeCount > 0) && !isLaunchingActivity) {
            isLaunchingActivity = true;
            StatisticsEvent event = new StatisticsEvent();
            event.category = "feed.getLikers";
            event.identifier = "click.like";
            event.value = 1;
            StatisUtils.formatEvent(event);

            Intent friendListIntent = new Intent(FeedDetailActivity.this,
                    FriendActivity.class);
            friendListIntent.putExtra("friendlist type",
                R.id.get_likers_from_server);
            friendListIntent.putExtra("user id", feedId);
            startActivity(friendListIntent);
        }
    }

    private void findViews() { // find views
        commentImage = (ImageView) findViewById(R.id.feed_detail_comment_iv);
        normalPageView = findViewById(R.id.feed_detail_normal_page_rl);
        blankPageView = findViewById(R.id.feed_detail_blank_page_rl);

        // The header must be inflated before setupListView, which adds it to the list.
        inflateHeader();
        setupListView();
    }

    private void inflateHeader() { // inflate header
        // Inflated with no parent; the list attaches it in setupListView.
        headerView = LayoutInflater.from(this).inflate(R.layout.feed_detail_header, null);
        headerView.setOnClickListener(clickListener);
        feedMsgView = headerView.findViewById(R.id.feed_detail_feed_msg_rl);
        ownerHeaderImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_feed_owner_header_iv));
        ownerHeaderCoverImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_feed_owner_header_cover_iv));
        ownerNameText = (TextView) (headerView
                .findViewById(R.id.feed_detail_feed_owner_name_tv));
        coverImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_feed_cover_iv));
        coverBgImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_feed_cover_bg_iv));
        soundContentView = (View) (headerView
                .findViewById(R.id.feed_detail_feed_sound_content_iv));
        playImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_feed_play_iv));
        durationText = (TextView) (headerView
                .findViewById(R.id.feed_detail_feed_duration_tv));
        likeImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_like_iv));
        likeBubbleImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_like_bubble_iv));
        shareImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_share_iv));
        shareBubbleImage = (ImageView) (headerView
                .findViewById(R.id.feed_detail_share_bubble_iv));
        soundProgressBar = (ProgressBar) (headerView
                .findViewById(R.id.feed_detail_feed_sound_prob));
        descLayout = (LinearLayout) (headerView
                .findViewById(R.id.feed_detail_feed_desc_ll));
        descText = (LinkTextView) (headerView
                .findViewById(R.id.feed_detail_feed_desc_tv));
        listenMsgView = headerView.findViewById(R.id.feed_detail_feed_listen_msg_rl);
        likeMsgView = headerView.findViewById(R.id.feed_detail_feed_like_msg_rl);
        listenerNumText = (TextView) (headerView
                .findViewById(R.id.feed_detail_feed_listener_num_tv));
        listenText = (TextView) (headerView
                .findViewById(R.id.feed_detail_feed_listen_tv));
        likerNumText = (TextView) (headerView
                .findViewById(R.id.feed_detail_feed_liker_num_tv));
        likeLabel = (TextView) (headerView
                .findViewById(R.id.feed_detail_feed_like_tv));
        commentCountText = (TextView) (headerView
                .findViewById(R.id.feed_detail_feed_comment_num_tv));
        noCommentText = (TextView) (headerView.findViewById(R.id.feed_detail_no_comment_tv));
    }

    private void bindHeaderListeners() { // bind header listeners
        // The cover's listener is not set here; loadCoverImage attaches it only once a cover
        // bitmap is shown.
        likeImage.setOnClickListener(clickListener);
        commentImage.setOnClickListener(clickListener);
        shareImage.setOnClickListener(clickListener);
        soundContentView.setOnClickListener(clickListener);
        ownerHeaderCoverImage.setOnClickListener(clickListener);
        listenMsgView.setOnClickListener(clickListener);
        likeMsgView.setOnClickListener(clickListener);
        descText.setOnLinkClickListener(linkClickListener);
    }

    private void unbindHeaderListeners() { // unbind header listeners
        likeImage.setOnClickListener(null);
        commentImage.setOnClickListener(null);
        shareImage.setOnClickListener(null);
        ownerHeaderCoverImage.setOnClickListener(null);
        soundContentView.setOnClickListener(null);
        coverImage.setOnClickListener(null);
        descText.setOnLinkClickListener(null);
        listenMsgView.setOnClickListener(null);
        likeMsgView.setOnClickListener(null);
    }

    private void setupListView() { // setup list view
        listView = (RefreshListView) findViewById(R.id.feed_detail_listview);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        comments = new ArrayList<FeedComment>();
        cachedComments = new ArrayList<FeedComment>();
        listView.setPullRefreshEnable(true);
        // Load-more stays off until refreshComments finds more comments to fetch.
        listView.setPullLoadEnable(false);
        commentAdapter = new FeedCommentAdapter(this);
        listView.setAdapter(commentAdapter);
        listView.setLoadMoreViewVisible(false);
        listView.setOnScrollListener(new FeedDetailScrollListener(this));
        // Pull-to-refresh and load-more events from the list go to FeedDetailPlayListener.
        listView.setRefreshListViewListener(new FeedDetailPlayListener(this));
    }

    private void setupSharePopup() { // setup share popup menu
        // Items are identified by the POPUPMENU_ID constants, which sharePopupListener receives
        // when an item is chosen.
        sharePopupMenu = new PopupMenu(this, shareImage, PopupLocation.LOCATION);
        sharePopupMenu.addItem(new PopupMenuItem(this, POPUPMENU_ID_SHARE_FACEBOOK,
            R.drawable.popup_menu_share_facebook,
            R.string.feed_detail_popup_menu_share_to_fb, PopupMenuStyle.STYLE_NORMAL));
        sharePopupMenu.addItem(new PopupMenuItem(this, POPUPMENU_ID_SHARE_TWITTER,
            R.drawable.popup_menu_share_twitter,
            R.string.feed_detail_popup_menu_share_to_tt, PopupMenuStyle.STYLE_NORMAL));
        sharePopupMenu.addItem(new PopupMenuItem(this, POPUPMENU_ID_CANCEL,
            R.drawable.popup_menu_cancel_icon, R.string.feed_detail_popup_menu_cancel,
            PopupMenuStyle.STYLE_CANCEL));
        sharePopupMenu.setPopupMenuListener(sharePopupListener);
    }
}
