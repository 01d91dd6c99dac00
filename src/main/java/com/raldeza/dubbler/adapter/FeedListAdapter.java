/*
 * Binds a list of feeds to reusable ListView rows, filling each row's cover, play and stop
 * control, like and comment counts, play count, avatar, nickname and linked description. getView
 * reads covers and avatars from a memory bitmap cache and, on a miss, submits loader runnables to
 * a thread pool; each runnable receives this adapter and the row holder. One main-looper handler
 * is registered with the image downloader and the sound player, so their callbacks work against
 * the same shared fields: playingFeed, playingView, scrolling and paused. pause and resume bracket
 * the downloader registration, and release drops the activity, the list and the feeds.
 */
package com.raldeza.dubbler.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.CommentActivity;
import com.raldeza.dubbler.activity.FeedDetailActivity;
import com.raldeza.dubbler.activity.ProfileActivity;
import com.raldeza.dubbler.activity.TryItLoginActivty;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.dispatcher.LikeDispatcher;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.model.feed_list.LoadState;
import com.raldeza.dubbler.model.sound_player.OnlineSoundPlayer;
import com.raldeza.dubbler.model.sound_player.PlayerState;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.DateFormatter;
import com.raldeza.dubbler.utils.MentionParser;
import com.raldeza.dubbler.utils.NotificationHelper;
import com.raldeza.dubbler.utils.image.ImageDownloader;
import com.raldeza.dubbler.view.LinkInfo;
import com.raldeza.dubbler.view.LinkTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public final class FeedListAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, and set to null by release; getCount and getItem check
     * for null, while getView does not.
     */
    private List<Feed> feeds;
    private LayoutInflater inflater;
    /**
     * Created on the main looper, so anything posted through it runs on the UI thread. The
     * constructor registers it with the downloader and the player, and release unregisters it from
     * both.
     */
    Handler handler = new PlayerHandler(this, Looper.getMainLooper());
    ImageDownloader imageDownloader;
    /**
     * Covers are stored under the category "image_cache_category_source" and avatars under
     * "user_head_rounded", each keyed by a path, URL or feed id string.
     */
    ValueCache<Bitmap> bitmapCache;
    /**
     * -1 for guests. Otherwise it is compared with feed.userId to decide whether a row shows the
     * signed-in user's own name, avatar URL and feed-id cover key.
     */
    long selfUserId;
    OnlineSoundPlayer player;
    private String headerText;
    Activity activity;
    ListView listView;
    /**
     * Compared by reference (==) in getView. playingView is the row currently showing this feed
     * and is recomputed whenever a row is bound.
     */
    Feed playingFeed;
    Feed pendingFeed;
    View playingView;
    View pendingView;
    /**
     * The six size fields below are pixel values that are fixed once in the constructor from the
     * screen density and the screen width.
     */
    private final int minCoverWidth;
    private final int maxCoverWidth;
    private final int coverHeight;
    private final int noImageHeight;
    private final int noImageGap;
    private final int coverGap;
    boolean profileMode;
    boolean isTrial;
    /**
     * Set by scheduleRefresh and, while true, blocks loadCoverImage from starting downloads.
     */
    boolean refreshPending;
    /**
     * While true, cover downloads, avatar downloads and the cover fade-in animation are all
     * skipped.
     */
    boolean scrolling;
    /**
     * Chooses between smallImageUrl and largeImageUrl, both in getView and in hasImageUrl.
     */
    boolean smallScreen;
    /**
     * Set by pause. While true, getView skips the cache lookups, and loadCoverImage starts
     * nothing, so rows show placeholders.
     */
    boolean paused;

    /**
     * Every row that getView has returned since the last pause. Being a set, a recycled row is
     * stored only once. pause clears the bitmaps on these rows and then empties the set.
     */
    private Set<View> boundViews = new HashSet<View>();

    /**
     * Only the success handler is registered here; the failed handler is first registered in
     * resume.
     */
    public FeedListAdapter(Activity activity, ListView listView, List<Feed> feeds, boolean profileMode, boolean guest, OnlineSoundPlayer player) {
        super();
        this.activity = activity;
        this.listView = listView;
        this.feeds = feeds;
        inflater = this.activity.getLayoutInflater();
        this.isTrial = guest;
        imageDownloader = ImageDownloader.getInstance(this.activity.getApplicationContext());
        imageDownloader.registeSuccessHandler(handler);
        bitmapCache = CacheFactory.forType(CacheType.TYPE_IMAGE);
        this.player = player;
        this.player.registerStateChangedHandlerListener(handler);
        this.profileMode = profileMode;
        // Converts dp to px with rounding. At density 2.0, 20 * 2 + 0.5 = 40.5, which truncates to
        // 40, and 80 gives 160; these values bound the width of the play-control gap.
        int minWidth = 20;
        int maxWidth = 80;
        double scale = AppUtils.deviceInfo.density;
        minCoverWidth = (int) (minWidth * scale + 0.5);
        maxCoverWidth = (int) (maxWidth * scale + 0.5);
        // The cover and gap heights are fixed fractions of the screen width, truncated to int; for
        // example, 0.75 * 720 gives a cover height of 540.
        coverHeight = (int) (0.75 * AppUtils.deviceInfo.screenWidth);
        noImageHeight = (int) (0.4861111111111111 * AppUtils.deviceInfo.screenWidth);
        noImageGap = (int) (0.013888888888888888 * AppUtils.deviceInfo.screenWidth);
        coverGap = (int) (0.06944444444444445 * AppUtils.deviceInfo.screenWidth);
        // Screens up to 480 px wide load the small cover URL.
        if (AppUtils.deviceInfo.screenWidth <= 480) {
            smallScreen = true;
        } else {
            smallScreen = false;
        }
        if (isTrial) {
            selfUserId = -1;
        } else {
            selfUserId = UserPreferences.getInstance().getUserId();
        }
        refreshPending = false;
    }

    /**
     * Unregisters from the downloader and player and drops references to the activity, list and
     * feeds. getCount then returns 0. removeCallbacksAndMessages also discards a pending
     * ResetRefreshRunnable. pause() runs last because it only touches the downloader and boundViews.
     */
    public void release() {
        imageDownloader.unRegisteSuccessHandler(handler);
        imageDownloader.unRegisteFailedHandler(handler);
        player.unRegisterStateChangedHandlerListener(handler);
        playingView = null;
        pendingView = null;
        listView = null;
        activity = null;
        feeds = null;
        pendingFeed = null;
        handler.removeCallbacksAndMessages(null);
        pause();
    }

    /**
     * The text is appended to the time label of row 0 only. notifyDataSetChanged rebinds the
     * visible rows so the change shows.
     */
    public void setHeaderText(String str) {
        headerText = str;
        notifyDataSetChanged();
    }

    /**
     * Notifies only on a real change. When scrolling turns false, the rebind starts the cover and
     * avatar loads that were deferred.
     */
    public void setScrolling(boolean scrolling) {
        if (scrolling != this.scrolling) {
            this.scrolling = scrolling;
            notifyDataSetChanged();
        }
    }

    /**
     * Clearing the bitmaps on bound rows drops their references to cached bitmaps. The rows are
     * then rebuilt by the notifyDataSetChanged in resume.
     */
    public void pause() {
        imageDownloader.unRegisteSuccessHandler(handler);
        imageDownloader.unRegisteFailedHandler(handler);
        for (View view : boundViews) {
            if (view != null) {
                // Only rows tagged with a FeedViewHolder, which getView always sets, have image
                // views to clear.
                Object tag = view.getTag();
                if (tag instanceof FeedViewHolder) {
                    FeedViewHolder holder = (FeedViewHolder) tag;
                    holder.coverThumb.setImageBitmap(null);
                    holder.coverImage.setImageBitmap(null);
                }
            }
        }
        boundViews.clear();
        paused = true;
    }

    /**
     * Registers both downloader handlers again, then rebinds, which refetches the covers that were
     * skipped while paused.
     */
    public void resume() {
        imageDownloader.registeSuccessHandler(handler);
        imageDownloader.registeFailedHandler(handler);
        paused = false;
        notifyDataSetChanged();
    }

    /**
     * While refreshPending is set, loadCoverImage starts no downloads. ResetRefreshRunnable runs on the
     * main-thread handler after 200 ms.
     */
    public void scheduleRefresh() {
        refreshPending = true;
        handler.postDelayed(new ResetRefreshRunnable(this), 200);
    }

    @Override
    public int getCount() {
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public Object getItem(int position) {
        // When feeds is null, this returns a boxed Integer 0 instead of a Feed.
        return feeds == null ? 0 : feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The first inflation builds a holder that caches the child lookups and the per-row
            // animations. imageLoaded records whether the full cover has already appeared for
            // boundFeed, so the fade-in plays once per feed.
            convertView = inflater.inflate(R.layout.feed_adapter_item_layout, null);
            FeedViewHolder holder = new FeedViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.item_head_handle_img);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_submit_time);
            holder.contentContainer = convertView.findViewById(R.id.item_content_container);
            holder.coverThumb = (ImageView) convertView.findViewById(R.id.item_cover_thumb_img);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.item_cover_img);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_play_progress_bar);
            holder.likeContainer = convertView.findViewById(R.id.item_like_count_container);
            holder.likeBubble = convertView.findViewById(R.id.item_like_count_bubble);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.item_like_count_img);
            holder.likeCountText = (TextView) convertView.findViewById(R.id.item_like_count_text);
            holder.commentContainer = convertView.findViewById(R.id.item_comment_count_container);
            holder.commentBubble = convertView.findViewById(R.id.item_comment_count_bubble);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.item_comment_count_img);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.item_comment_count_text);
            holder.playCountText = (TextView) convertView.findViewById(R.id.item_play_count_text);
            holder.userHeadImage = (ImageView) convertView.findViewById(R.id.item_user_head_img);
            holder.playStopController = convertView.findViewById(R.id.item_play_stop_controller);
            holder.playStopIcon = (ImageView) convertView.findViewById(R.id.item_play_stop_img);
            holder.durationText = (TextView) convertView.findViewById(R.id.item_duration_text);
            holder.playStopGap = convertView.findViewById(R.id.item_play_stop_controller_gap);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.item_user_nickname_text);
            holder.descText = (LinkTextView) convertView.findViewById(R.id.item_desc_text);
            holder.coverContainer = convertView.findViewById(R.id.item_cover_img_container);
            holder.coverGradient = convertView.findViewById(R.id.item_cover_gradient_cover);
            holder.likeCommentGap = convertView.findViewById(R.id.item_like_comment_gap);
            holder.userHeadController = convertView.findViewById(R.id.item_user_head_controller);
            holder.bubbleAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bubble_animation);
            holder.bubbleReverseAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bubble_animation_reverse);
            holder.coverAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.feed_cover_animation);
            holder.boundFeed = null;
            holder.imageLoaded = false;
            convertView.setTag(holder);
        }

        // A recycled row may have been showing the playing feed; it is cleared here and reassigned
        // just below if its new feed is playingFeed.
        if (playingView == convertView) {
            playingView = null;
        }
        FeedViewHolder holder = (FeedViewHolder) convertView.getTag();
        final Feed feed = feeds.get(position);
        // Uses equals, so a rebind to an equal feed keeps imageLoaded and does not replay the
        // fade-in.
        if (!feed.equals(holder.boundFeed)) {
            holder.imageLoaded = false;
        }
        holder.boundFeed = feed;
        if (feed == playingFeed) {
            playingView = convertView;
        }

        if (profileMode && position == 0) {
            holder.headImage.setImageResource(R.drawable.feed_item_head_handle_for_profile);
        } else {
            holder.headImage.setImageResource(R.drawable.feed_item_head_handle);
        }

        // On row 0, headerText is appended directly after the formatted time, with no separator
        // added.
        String text = DateFormatter.formatTime(feed.createTime);
        if (position == 0 && !TextUtils.isEmpty(headerText)) {
            text += headerText;
        }
        holder.timeText.setText(text);
        // Stops a fade-in left over from this row's previous feed before the new cover is set.
        resetCoverAnimation(holder);
        // For a FateFeed, the cover comes from coverPath, which is also its cache key; no URL or
        // feed-id key is tried.
        if (feed instanceof FateFeed) {
            final FateFeed fateFeed = (FateFeed) feed;
            // With no cover, the row uses the shorter container, the narrow gap and a static
            // picture, and it hides the gradient.
            if (TextUtils.isEmpty(fateFeed.coverPath)) {//no cover
                ViewGroup.LayoutParams coverParams = holder.coverContainer.getLayoutParams();
                coverParams.height = this.noImageHeight;
                holder.coverContainer.setLayoutParams(coverParams);

                ViewGroup.LayoutParams gapParams = holder.likeCommentGap.getLayoutParams();
                gapParams.height = this.noImageGap;
                holder.likeCommentGap.setLayoutParams(gapParams);

                holder.coverThumb.setImageBitmap(null);
                holder.coverImage.setImageResource(R.drawable.feed_item_no_pic_cover);
                holder.coverGradient.setVisibility(View.INVISIBLE);
                holder.imageLoaded = false;
            } else {
                ViewGroup.LayoutParams coverParams = holder.coverContainer.getLayoutParams();
                coverParams.height = this.coverHeight;
                holder.coverContainer.setLayoutParams(coverParams);

                ViewGroup.LayoutParams gapParams = holder.likeCommentGap.getLayoutParams();
                gapParams.height = this.coverGap;
                holder.likeCommentGap.setLayoutParams(gapParams);

                Bitmap bm = null;
                Bitmap thumb = null;
                // When paused, both lookups are skipped and bm stays null. loadCoverImage is still
                // called but starts nothing while paused, so the placeholder branch below runs.
                if (!paused) {
                    bm = bitmapCache.getFromMemory("image_cache_category_source", fateFeed.coverPath);
                    if (bm == null) {
                        thumb = bitmapCache.getThumbnail("image_cache_category_source", fateFeed.coverPath);
                    }
                }
                // A download is requested on every memory miss, even when a thumbnail was found,
                // because the thumbnail is only shown until the full image arrives.
                if (bm == null) {
                    loadCoverImage(holder, feed);
                }
                if (bm != null) {
                    holder.coverImage.setImageBitmap(bm);
                    holder.coverGradient.setVisibility(View.VISIBLE);
                    // Fades in only the first time the full bitmap appears for this feed, and
                    // never while scrolling.
                    if (!holder.imageLoaded && !scrolling) {
                        startCoverAnimation(holder);
                    }
                    holder.imageLoaded = true;
                } else if (thumb != null) {
                    holder.coverThumb.setImageBitmap(thumb);
                    holder.coverImage.setImageBitmap(null);
                    holder.coverGradient.setVisibility(View.VISIBLE);
                    holder.imageLoaded = false;
                } else {
                    holder.coverThumb.setImageBitmap(null);
                    holder.coverImage.setImageResource(R.drawable.feed_item_has_cover_drawable);
                    holder.coverGradient.setVisibility(View.VISIBLE);
                    holder.imageLoaded = false;
                }
            }
        } else {
            // For server feeds, the layout and cache logic is the same in both branches, differing
            // only in which URL is used.
            if (smallScreen) {
                if (TextUtils.isEmpty(feed.smallImageUrl)) {
                    ViewGroup.LayoutParams coverParams = holder.coverContainer.getLayoutParams();
                    coverParams.height = this.noImageHeight;
                    holder.coverContainer.setLayoutParams(coverParams);

                    ViewGroup.LayoutParams gapParams = holder.likeCommentGap.getLayoutParams();
                    gapParams.height = this.noImageGap;
                    holder.likeCommentGap.setLayoutParams(gapParams);

                    holder.coverThumb.setImageBitmap(null);
                    holder.coverImage.setImageResource(R.drawable.feed_item_no_pic_cover);
                    holder.coverGradient.setVisibility(View.INVISIBLE);
                    holder.imageLoaded = false;
                } else {
                    ViewGroup.LayoutParams coverParams = holder.coverContainer.getLayoutParams();
                    coverParams.height = this.coverHeight;
                    holder.coverContainer.setLayoutParams(coverParams);

                    ViewGroup.LayoutParams gapParams = holder.likeCommentGap.getLayoutParams();
                    gapParams.height = this.coverGap;
                    holder.likeCommentGap.setLayoutParams(gapParams);

                    Bitmap bm = null;
                    Bitmap thumb = null;
                    if (!paused) {
                        // The user's own uploads are first looked up under the feed id as a
                        // string; for example, feedId 42 uses the key "42". The URL key is then
                        // tried.
                        if (selfUserId == feed.userId) {
                            bm = bitmapCache.getFromMemory("image_cache_category_source", String.valueOf(feed.feedId));
                            if (bm == null) {
                                thumb = bitmapCache.getThumbnail("image_cache_category_source", String.valueOf(feed.feedId));
                            }
                        }
                        if (bm == null) {
                            bm = bitmapCache.getFromMemory("image_cache_category_source", feed.smallImageUrl);
                            // A thumbnail found under the feed-id key is kept. For example, if the
                            // feed-id memory lookup misses, the feed-id thumbnail hits and the URL
                            // memory lookup misses, the URL thumbnail is never read.
                            if (bm == null && thumb == null) {
                                thumb = bitmapCache.getThumbnail("image_cache_category_source", feed.smallImageUrl);
                            }
                        }
                    }
                    if (bm == null) {
                        loadCoverImage(holder, feed);
                    }
                    if (bm != null) {
                        holder.coverImage.setImageBitmap(bm);
                        holder.coverGradient.setVisibility(View.VISIBLE);
                        if (!holder.imageLoaded && !scrolling) {
                            startCoverAnimation(holder);
                        }
                        holder.imageLoaded = true;
                    } else if (thumb != null) {
                        holder.coverThumb.setImageBitmap(thumb);
                        holder.coverImage.setImageBitmap(null);
                        holder.coverGradient.setVisibility(View.VISIBLE);
                        holder.imageLoaded = false;
                    } else {
                        holder.coverThumb.setImageBitmap(null);
                        holder.coverImage.setImageResource(R.drawable.feed_item_has_cover_drawable);
                        holder.coverGradient.setVisibility(View.VISIBLE);
                        holder.imageLoaded = false;
                    }
                }

            } else {
                // Large-screen path: the same lookup order as above, keyed by largeImageUrl.
                if (TextUtils.isEmpty(feed.largeImageUrl)) {
                    ViewGroup.LayoutParams coverParams = holder.coverContainer.getLayoutParams();
                    coverParams.height = this.noImageHeight;
                    holder.coverContainer.setLayoutParams(coverParams);

                    ViewGroup.LayoutParams gapParams = holder.likeCommentGap.getLayoutParams();
                    gapParams.height = this.noImageGap;
                    holder.likeCommentGap.setLayoutParams(gapParams);

                    holder.coverThumb.setImageBitmap(null);
                    holder.coverImage.setImageResource(R.drawable.feed_item_no_pic_cover);
                    holder.coverGradient.setVisibility(View.INVISIBLE);
                    holder.imageLoaded = false;
                } else {
                    ViewGroup.LayoutParams coverParams = holder.coverContainer.getLayoutParams();
                    coverParams.height = this.coverHeight;
                    holder.coverContainer.setLayoutParams(coverParams);

                    ViewGroup.LayoutParams gapParams = holder.likeCommentGap.getLayoutParams();
                    gapParams.height = this.coverGap;
                    holder.likeCommentGap.setLayoutParams(gapParams);

                    Bitmap bm = null;
                    Bitmap thumb = null;
                    if (!paused) {
                        if (selfUserId == feed.userId) {
                            bm = bitmapCache.getFromMemory("image_cache_category_source", String.valueOf(feed.feedId));
                            if (bm == null) {
                                thumb = bitmapCache.getThumbnail("image_cache_category_source", String.valueOf(feed.feedId));
                            }
                        }
                        if (bm == null) {
                            bm = bitmapCache.getFromMemory("image_cache_category_source", feed.largeImageUrl);
                            if (bm == null && thumb == null) {
                                thumb = bitmapCache.getThumbnail("image_cache_category_source", feed.largeImageUrl);
                            }
                        }
                    }
                    if (bm == null) {
                        loadCoverImage(holder, feed);
                    }
                    if (bm != null) {
                        holder.coverImage.setImageBitmap(bm);
                        holder.coverGradient.setVisibility(View.VISIBLE);
                        if (!holder.imageLoaded && !scrolling) {
                            startCoverAnimation(holder);
                        }
                        holder.imageLoaded = true;
                    } else if (thumb != null) {
                        holder.coverThumb.setImageBitmap(thumb);
                        holder.coverImage.setImageBitmap(null);
                        holder.coverGradient.setVisibility(View.VISIBLE);
                        holder.imageLoaded = false;
                    } else {
                        holder.coverThumb.setImageBitmap(null);
                        holder.coverImage.setImageResource(R.drawable.feed_item_has_cover_drawable);
                        holder.coverGradient.setVisibility(View.VISIBLE);
                        holder.imageLoaded = false;
                    }
                }
            }
        }
        // For the playing feed, the progress bar runs in milliseconds: its max is feed.duration
        // and its progress is the player's current time.
        if (playingFeed == feed) {
            if (player.getState() == PlayerState.LOADING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setMax((int) feed.duration);
                holder.progressBar.setProgress(player.getPlayingTime());

                holder.playStopIcon.setImageResource(R.drawable.feed_item_downloading_anim_icon);
                ((AnimationDrawable) holder.playStopIcon.getDrawable()).start();
                // Selected when loading resumes after playback has already advanced, so the
                // control keeps its active look while buffering.
                if (player.getPlayingTime() > 0) {
                    holder.playStopController.setSelected(true);
                } else {
                    holder.playStopController.setSelected(false);
                }
            } else if (player.getState() == PlayerState.PLAYING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setMax((int) feed.duration);
                holder.progressBar.setProgress(player.getPlayingTime());

                holder.playStopIcon.setImageResource(R.drawable.feed_item_stop_btn);
                holder.playStopController.setSelected(true);
            }
        } else {
            // For other rows, the progress bar is hidden. A FateFeed still uploading shows the
            // uploading animation instead of the play button.
            holder.progressBar.setVisibility(View.INVISIBLE);
            if (feed instanceof FateFeed && ((FateFeed) feed).state == LoadState.STARTED) {
                holder.playStopIcon.setImageResource(R.drawable.feed_item_uploading_anim_icon);
                ((AnimationDrawable) holder.playStopIcon.getDrawable()).start();
                holder.playStopController.setSelected(false);
            } else {
                holder.playStopIcon.setImageResource(R.drawable.feed_item_play_btn);
                holder.playStopController.setSelected(false);
            }
        }
        // Stops a bubble animation left over from the previous feed before the liked state is set.
        resetLikeBubble(holder);
        if (feed.isLiked) {
            holder.likeBubble.setVisibility(View.INVISIBLE);
            holder.likeIcon.setImageResource(R.drawable.feed_item_like_img_liked);
            holder.likeCountText.setSelected(true);
            holder.likeCountText.setText(feed.likeCount + "");
        } else {
            holder.likeBubble.setVisibility(View.VISIBLE);
            holder.likeIcon.setImageResource(R.drawable.feed_item_like_img_no_liked);
            holder.likeCountText.setSelected(false);
            holder.likeCountText.setText(feed.likeCount + "");
        }
        resetCommentBubble(holder);
        holder.commentBubble.setVisibility(View.VISIBLE);
        holder.commentIcon.setImageResource(R.drawable.feed_item_comment_img);
        holder.commentCountText.setSelected(false);
        holder.commentCountText.setText(feed.commentCount + "");
        // A negative count is clamped to 0 and written back into the feed object itself.
        if (feed.readCount < 0) {
            feed.readCount = 0;
        }
        // Counts of 0 or 1 use the singular tail. For example, 1 gives "1" plus the one-tail
        // string and 5 gives "5" plus the other-tail string.
        if (feed.readCount <= 1) {
            holder.playCountText.setText(feed.readCount + activity.getString(R.string.feed_item_play_count_one_tail_text));
        } else {
            holder.playCountText.setText(feed.readCount + activity.getString(R.string.feed_item_play_count_other_tail_text));
        }

        // A FateFeed always belongs to the local user, so its avatar comes from the preferences
        // URL, or the default image for guests. A download is requested only when that URL exists,
        // the cache misses and the list is not scrolling.
        if (feed instanceof FateFeed) {
            if (isTrial) {
                holder.userHeadImage.setImageResource(R.drawable.default_header_200);
            } else {
                Bitmap bm = null;
                String url = UserPreferences.getInstance().getLargeHeadUrl();
                if (!TextUtils.isEmpty(url)) {
                    bm = bitmapCache.getFromMemory("user_head_rounded", url);
                    if (!scrolling && bm == null) {
                        loadUserHead(holder, feed);
                    }
                }
                if (bm == null) {
                    holder.userHeadImage.setImageResource(R.drawable.default_header_200);
                } else {
                    holder.userHeadImage.setImageBitmap(bm);
                }
            }
        } else {
            // Other feeds use the preferences URL when they are the user's own and feed.photoUrl
            // otherwise. On a miss, loadUserHead decides whether a download is possible.
            Bitmap bm = null;
            if (feed.userId == selfUserId) {
                String url = UserPreferences.getInstance().getLargeHeadUrl();
                if (!TextUtils.isEmpty(url)) {
                    bm = bitmapCache.getFromMemory("user_head_rounded", url);

                }
            } else {
                if (!TextUtils.isEmpty(feed.photoUrl)) {
                    bm = bitmapCache.getFromMemory("user_head_rounded", feed.photoUrl);
                }
            }

            if (!scrolling && bm == null) {
                loadUserHead(holder, feed);
            }
            if (bm == null) {
                holder.userHeadImage.setImageResource(R.drawable.default_header_200);
            } else {
                holder.userHeadImage.setImageBitmap(bm);
            }
        }
        holder.durationText.setVisibility(View.VISIBLE);
        // duration is in milliseconds and rounds half up to whole seconds: 2499 gives 2 + 0, shown
        // as "2s", and 2500 gives 2 + 1, shown as "3s".
        int gap = feed.duration % 1000 < 500 ? 0 : 1;
        holder.durationText.setText((feed.duration / 1000 + gap) + "s");
        // gap width grows linearly with the duration between 1s and 60s
        int gapWidth;
        // At density 2.0 the range is 40 to 160 px. A 30500 ms clip gives 40 + (120 / 59000) *
        // 29500, which is about 100, and the int cast truncates it.
        if (feed.duration < 1000) {
            gapWidth = minCoverWidth;
        } else if (feed.duration > 60000) {
            gapWidth = maxCoverWidth;
        } else {
            double base = (maxCoverWidth - minCoverWidth) / 59000d;
            gapWidth = minCoverWidth + (int) (base * (feed.duration - 1000));
        }

        ViewGroup.LayoutParams layoutParams = holder.playStopGap.getLayoutParams();
        layoutParams.width = gapWidth;
        holder.playStopGap.setLayoutParams(layoutParams);

        // Local and own feeds show the name from preferences, or the guest string in trial mode,
        // instead of feed.nickName.
        if (feed instanceof FateFeed || feed.userId == selfUserId) {
            if (isTrial) {//fake user for guest
                holder.nicknameText.setText(R.string.guest_nick_name);
            } else {
                holder.nicknameText.setText(UserPreferences.getInstance().getUserName());
            }
        } else {
            holder.nicknameText.setText(feed.nickName);
        }

        // Mentions come from the withFriends JSON. If parsing fails, the links are built with a
        // null map, and no link listener is attached for this bind.
        Map<String, Long> mentionMap;
        if (TextUtils.isEmpty(feed.description)) {
            holder.descText.setVisibility(View.GONE);
            mentionMap = null;
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            try {
                mentionMap = MentionParser.parseFriendMap(feed.withFriends);
            } catch (JSONException e) {
                mentionMap = null;
                e.printStackTrace();
            }
            ArrayList<LinkInfo> infos = MentionParser.buildLinkInfos(feed.description, mentionMap);
            holder.descText.setInfos(infos);
        }

        // A FateFeed that is still uploading has every interactive part disabled until its state
        // changes and the row is rebound.
        if (feed instanceof FateFeed && ((FateFeed) feed).state == LoadState.STARTED) {
            holder.contentContainer.setEnabled(false);
            holder.userHeadController.setEnabled(false);
            holder.playStopController.setEnabled(false);
            holder.likeContainer.setEnabled(false);
            holder.commentContainer.setEnabled(false);
            holder.descText.setEnabled(false);
        } else {
            holder.contentContainer.setEnabled(true);
            holder.userHeadController.setEnabled(true);
            holder.playStopController.setEnabled(true);
            holder.likeContainer.setEnabled(true);
            holder.commentContainer.setEnabled(true);
            holder.descText.setEnabled(true);
        }

        // In profile mode, the avatar control is disabled regardless of upload state.
        if (profileMode) {
            holder.userHeadController.setEnabled(false);
        }
        if (mentionMap != null) {
            holder.descText.setOnLinkClickListener(new ItemClickListener(this, mentionMap));
        }

        // New listeners are created on each bind so they capture this row's feed and position. The
        // tags let them reach the row view (play) or the holder (like and comment) from the
        // clicked view.
        holder.contentContainer.setOnClickListener(new FeedClickListener(this, feed));
        holder.userHeadController.setOnClickListener(new UserClickListener(this, feed));
        holder.playStopController.setTag(convertView);
        holder.playStopController.setOnClickListener(new PlayClickListener(this, feed));
        holder.likeContainer.setTag(holder);
        holder.likeContainer.setOnClickListener(new LikeClickListener(this, feed));
        holder.commentContainer.setTag(holder);
        holder.commentContainer.setOnClickListener(new CommentClickListener(this, feed, position));
        // Recorded so pause can clear this row's bitmaps.
        boundViews.add(convertView);
        return convertView;
    }

    /**
     * The last argument tells CommentActivity whether it was opened from a profile list or from
     * the main feed.
     */
    void openComments(long feedId, long userId, String nickName) {
        if (profileMode) {
            CommentActivity.startComment(activity, feedId, userId, nickName, "profile");
        } else {
            CommentActivity.startComment(activity, feedId, userId, nickName, "feed");
        }
    }

    /**
     * Passes the user's id, nickname and avatar URL as extras, along with the fixed source marker
     * "feedlist".
     */
    void openProfile(long userId, String nickname, String photoUrl) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("head_url", photoUrl);
        intent.putExtra("from", "feedlist");
        activity.startActivity(intent);
    }

    /**
     * Plays the like sound, but animates the comment bubble with the reverse animation.
     */
    private void playLikeBubble(FeedViewHolder holder) {
        NotificationHelper.getInstance(activity.getApplicationContext()).playLike();
        holder.commentBubble.startAnimation(holder.bubbleReverseAnim);
    }

    /**
     * The listener is replaced on every call so it carries the current holder and feed; the shared
     * bubbleAnim on this row is then started.
     */
    final void animateLike(FeedViewHolder holder, Feed feed) {
        NotificationHelper.getInstance(activity.getApplicationContext()).playLike();
        holder.bubbleAnim.setAnimationListener(new LikeAnimationListener(this, holder, feed));
        holder.likeBubble.startAnimation(holder.bubbleAnim);
    }

    /**
     * The cover fade-in runs only on API level 14 and above; older devices show the image without
     * it.
     */
    void startCoverAnimation(FeedViewHolder holder) {
        if (Build.VERSION.SDK_INT >= 14) {
            holder.coverImage.startAnimation(holder.coverAnim);
        }
    }

    /**
     * clearAnimation, cancel and reset together stop the fade-in and rewind it, so the next
     * startCoverAnimation begins from the start.
     */
    private void resetCoverAnimation(FeedViewHolder holder) {
        if (Build.VERSION.SDK_INT >= 14) {
            holder.coverImage.clearAnimation();
            holder.coverAnim.cancel();
            holder.coverAnim.reset();
        }
    }

    final void openLogin() {
        activity.startActivity(new Intent(activity, TryItLoginActivty.class));
    }

    /**
     * Package-private so that code outside getView can also rewind the comment bubble.
     */
    void resetCommentBubble(FeedViewHolder holder) {
        holder.commentBubble.clearAnimation();
        holder.bubbleReverseAnim.cancel();
        holder.bubbleReverseAnim.reset();
    }

    private void resetLikeBubble(FeedViewHolder holder) {
        holder.likeBubble.clearAnimation();
        holder.bubbleAnim.cancel();
        holder.bubbleAnim.reset();
    }

    /**
     * The whole Feed object goes into the intent, which this putExtra overload accepts only if
     * Feed is Parcelable or Serializable.
     */
    void openFeedDetail(Feed feed) {
        Intent intent = new Intent(activity, FeedDetailActivity.class);
        intent.putExtra("feed_object", feed);
        activity.startActivity(intent);
    }

    /**
     * A local FateFeed is credited to selfUserId. The like is reported to LikeDispatcher at once
     * on this thread, and FeedLikeRunnable is then run on the thread pool inside a
     * CancellableTask.
     */
    void onLikeAnimationEnd(final Feed feed) {
        long ownerId = feed instanceof FateFeed ? selfUserId : feed.userId;
        BaseModel.getInstance(LikeDispatcher.class).notifyFeedIsLiked(feed.feedId);
        CustomThreadPool.getInstance().excute(new CancellableTask(new FeedLikeRunnable(this, feed, ownerId)));
    }

    /**
     * Submits FeedListenRunnable for the feed to the thread pool, wrapped in a CancellableTask.
     */
    void onPlayStarted(Feed feed) {
        CustomThreadPool.getInstance().excute(new CancellableTask(new FeedListenRunnable(this, feed)));
    }

    /**
     * Returns true only if a feed's cover URL equals url, using the same small or large choice as
     * getView. It returns false when the adapter has been released.
     */
    boolean hasImageUrl(String url) {
        if (feeds != null) {
            if (smallScreen) {
                for (Feed feed : feeds) {
                    if (!TextUtils.isEmpty(feed.smallImageUrl) && feed.smallImageUrl.equals(url)) {
                        return true;
                    }
                }
            } else {
                for (Feed feed : feeds) {
                    if (!TextUtils.isEmpty(feed.largeImageUrl) && feed.largeImageUrl.equals(url)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Matches the user's own avatar URL from preferences first, then each feed's photoUrl. An
     * empty or null url always gives false.
     */
    boolean hasPhotoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.equals(UserPreferences.getInstance().getLargeHeadUrl())) {
            return true;
        }
        if (feeds != null) {
            for (Feed feed : feeds) {
                if (!TextUtils.isEmpty(feed.photoUrl) && feed.photoUrl.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The preferences URL is passed for every feed. For local or own feeds, nothing is submitted
     * when that URL is empty, because there would be nothing to fetch.
     */
    private void loadUserHead(FeedViewHolder holder, Feed feed) {
        String url = UserPreferences.getInstance().getLargeHeadUrl();
        if (feed instanceof FateFeed || feed.userId == selfUserId) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
        CustomThreadPool.getInstance().excute(new CancellableTask(new AvatarLoadRunnable(this, feed, url, holder)));
    }

    /**
     * Downloads start only when the adapter is not paused, not waiting on a refresh and not
     * scrolling. Otherwise the row keeps its placeholder until a later rebind.
     */
    private void loadCoverImage(FeedViewHolder holder, Feed feed) {
        if(!paused  && !refreshPending && !scrolling)
            CustomThreadPool.getInstance().excute(new CancellableTask(new CoverLoadRunnable(this, feed, holder)));
    }

}
