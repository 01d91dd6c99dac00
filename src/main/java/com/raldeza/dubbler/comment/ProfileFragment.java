/*
 * Shows a user's profile header (avatar, nickname, gender, description, follower and following
 * counts, and follow and comment buttons) above a pull-to-refresh feed list, for either the
 * signed-in user or someone else. The lifecycle sets things up in order. onCreate arms two
 * one-shot flags. onCreateView inflates or reuses rootView. onActivityCreated reads the arguments,
 * fetches shared singletons through BaseModel.getInstance and builds the header. onStart registers
 * one eventHandler and, on the first start only, calls loadProfileData. For the own profile,
 * loadProfileData binds data from UserPreferences right away; for other profiles it posts delayed
 * runnables. onStop and onDestroy undo the registrations in stages.
 */
package com.raldeza.dubbler.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.FriendActivity;
import com.raldeza.dubbler.activity.LoginActivity;
import com.raldeza.dubbler.activity.PublisherActivity;
import com.raldeza.dubbler.activity.ViewPictureActivity;
import com.raldeza.dubbler.activity.setting.SettingMainActivity;
import com.raldeza.dubbler.adapter.FeedListAdapter;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.UserProfile;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.dispatcher.CommentDispatcher;
import com.raldeza.dubbler.dispatcher.LikeDispatcher;
import com.raldeza.dubbler.dispatcher.ListenerDispatcher;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.fate_comment_list.FateFeedCommentList;
import com.raldeza.dubbler.model.feed_list.FateFeed;
import com.raldeza.dubbler.model.feed_list.FateFeedList;
import com.raldeza.dubbler.model.feed_list.LoadState;
import com.raldeza.dubbler.model.friend_list.FriendItem;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.model.profile.EditProfileModel;
import com.raldeza.dubbler.model.profile.OtherProfileModel;
import com.raldeza.dubbler.model.profile.ProfileModel;
import com.raldeza.dubbler.model.sound_player.OnlineSoundPlayer;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.KeyHasher;
import com.raldeza.dubbler.utils.image.BitmapCopier;
import com.raldeza.dubbler.utils.image.ImageDownloader;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;
import com.raldeza.dubbler.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener: every header view that takes clicks passes this, and
 * onClick tells them apart by view id.
 */
public class ProfileFragment extends SherlockFragment implements
                OnClickListener
{
    /**
     * These two keys are written in onSaveInstanceState. On restore, onActivityCreated only checks
     * that they are present and then reads the values from the arguments, not from the saved
     * bundle.
     */
    private static final String KEY_IS_FROM_MAIN = "key_boolean_is_from_main";
    private static final String KEY_USER_ID = "key_long_uid";

    /**
     * Maps a relation code to followStateId and the follow and comment buttons. 0 selects
     * profile_following_state with the follow drawable and shows both buttons. 1 selects
     * profile_follower_state with the unfollow drawable. 4 selects profile_myself and hides both
     * buttons. Any other code leaves the state and views unchanged. onClick reads followStateId:
     * following_state sends a follow request and follower_state sends an unfollow.
     */
    private void switchViewOnFollowState(int in_state)
    {
        if (in_state == 0)
        {
            followStateId = R.id.profile_following_state;
            commentButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            followButton.setBackgroundResource(R.drawable.profile_follow);
            commentButton.setEnabled(true);
        }
        else if (in_state == 1)
        {
            followStateId = R.id.profile_follower_state;
            followButton.setBackgroundResource(R.drawable.profile_unfollow);
            followButton.setVisibility(View.VISIBLE);
            commentButton.setEnabled(true);
        }
        else if (in_state == 4)
        {
            followStateId = R.id.profile_myself;
            hideFollowButtons(false);
        }
    }

    /**
     * The argument must be a UserProfile, or the cast throws. Nickname, photoUrl and largeUrl are
     * overwritten only when the new value is non-empty, so a blank field keeps what the arguments
     * or an earlier bind supplied. The count containers are only ever enabled here, never
     * disabled, so a later bind with zero counts leaves them clickable.
     */
    void bindProfile(Object object)
    {
        UserProfile p = (UserProfile)object;

        fanRelationStr = p.viewerRelation;
        // The isMyself flag takes priority over the relation code. The own profile hides the
        // buttons even if viewerRelation holds another value.
        if(this.isMyself){
            followStateId = R.id.profile_myself;
            hideFollowButtons(true);
        }
        else
        {
            switchViewOnFollowState(p.viewerRelation);
        }

        if (!TextUtils.isEmpty(p.nickName))
        {
            this.nickName = p.nickName;
            nickNameView.setText(this.nickName);
        }

        gender = p.gender;
        genderView.setVisibility(ImageView.VISIBLE);
        // Gender code 1 shows the male icon and 2 the female icon. Any other value, including 0,
        // hides the icon.
        if (gender == 1)
        {
            genderView.setImageResource(R.drawable.icon_male);
        }
        else if (gender == 2)
        {
            genderView.setImageResource(R.drawable.icon_female);
        }
        else
        {
            genderView.setVisibility(ImageView.GONE);
        }

        if (!TextUtils.isEmpty(p.photoUrl))
        {
            photoUrl = p.photoUrl;
        }

        if (!TextUtils.isEmpty(p.desc))
        {
            descView.setVisibility(TextView.VISIBLE);
            descView.setText(p.desc);
        }
        else
            descView.setVisibility(TextView.GONE);

        // The title uses the field, not p.nickName, so an empty nickname in the profile leaves the
        // earlier title text, which may be null.
        actionBar.setTitle(nickName);

        if(p.followers != 0)
            fansContainer.setEnabled(true);
        if(p.followings != 0)
            followingContainer.setEnabled(true);

        if(!TextUtils.isEmpty(p.largeUrl))
            largeUrl = p.largeUrl;
        followCount = p.followers;
        headFollowCount = followCount;
        fansCountView.setText(KeyHasher.formatCount(p.followers));
        followingLabel.setVisibility(View.VISIBLE);
        fansLabel.setVisibility(View.VISIBLE);

        // The singular label is used for zero and one follower. For example, followers = 0 gives
        // profile_one and followers = 5 gives profile_Follow.
        if(p.followers <= 1)
            fansLabel.setText(activity.getString(R.string.profile_one));
        else
            fansLabel.setText(activity.getString(R.string.profile_Follow));
        followingCountView.setText(KeyHasher.formatCount(p.followings));

        // The adapter header reads as the profile_spilt text, the formatted count, then a singular
        // or plural word. The singular form is used when voiceCount is 0 or 1.
        if(p.voiceCount <= 1)
            adapter.setHeaderText(activity.getString(R.string.profile_spilt)
                            + " " + KeyHasher.formatCount(p.voiceCount) + " "
                    + activity.getString(R.string.profile_one_Voice));
        else
            adapter.setHeaderText(activity.getString(R.string.profile_spilt)
                            + " " + KeyHasher.formatCount(p.voiceCount) + " "
                    + activity.getString(R.string.profile_Voice));
    }

    /**
     * Load head Image
     *
     * @param url
     */
    void loadHeadImage(String url)
    {
        // Cached bitmaps live under the "user_head_rounded" namespace, keyed by URL. On a miss, a
        // non-empty URL posts a download request and records the URL as the avatar's tag. An empty
        // URL shows the default head at once.
        Bitmap head = bitmapCache.getImage("user_head_rounded", url);
        // If cache is not available, start downloading
        if (head == null)
        {
            if (!TextUtils.isEmpty(url))
            {

                imageDownloader.postRequest(new ImageFetchRequest(0, url, "user_head_rounded",
                		new BitmapCopier()));
                    		
               
                avatarView.setTag(url);
                // This applies only when viewing someone else after the first onStart (mFirstStart
                // is cleared at the end of onStart). It shows the bitmap that restoreHeadImage
                // remembered in headImgCache, or the default head. On the first start the avatar
                // is left as initHeaderViews and restoreHeadImage set it.
                if(userId != UserPreferences.getInstance().getUserId() && !mFirstStart)
                {
                        if(bitmapCache.getImage("user_head_rounded", headImgCache) != null)
                            avatarView.setImageBitmap(bitmapCache.getImage("user_head_rounded", headImgCache));
                        else
                            avatarView.setImageResource(R.drawable.default_header_200);
                }
            }
            else
                avatarView.setImageResource(R.drawable.default_header_200);
        }
        else
        {
            // On a cache hit for the own profile, the URL is saved as the large head URL, which
            // viewPicture and showHeadImage later read. For another user, headDownLoaded is set so
            // that viewPicture passes this URL as the small picture.
            if (userId == UserPreferences.getInstance().getUserId())
            {
                
                    AppLogger.error("ProfileActivity", "download>>"+UserPreferences.getInstance().getLargeHeadUrl());
                UserPreferences.getInstance().setLargeHeadUrl(url);
            }
            else
            	headDownLoaded = true;
            
            avatarView.setImageBitmap(head);
            // The head controller starts disabled in initHeaderViews and becomes clickable only
            // once a real bitmap is shown.
            headControllerView.setEnabled(true);
        }
    }

    /**
     * Opens the friend list of the given type.
     *
     * @param itemId
     */
    private void openFriendList(int itemId)
    {
        // The list type is passed as a resource id (followers or others' followings), together
        // with the profile's user id.
        Intent i = new Intent(activity, FriendActivity.class);
        i.putExtra("friendlist type", itemId);
        i.putExtra("user id", userId);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Opens the picture viewer for the head image.
     *
     * @param url
     */
    private void viewPicture(String url)
    {
        Intent intent = new Intent(activity,
                        ViewPictureActivity.class);
        intent.putExtra("view_large_type", 2);
        // The own profile takes its small picture from the saved large head URL. For another user,
        // the small picture is the argument URL once that head has downloaded, otherwise the
        // remembered cached URL. If neither exists, no small_pic_url extra is added. The large
        // picture is always photoUrl.
        if(isMyself || userId == UserPreferences.getInstance().getUserId())
        {
                
                AppLogger.error("ProfileActivity", "viewPic largeheadurl"+UserPreferences.getInstance().getLargeHeadUrl());
                AppLogger.error("ProfileActivity", "viewPic mlargeUrl  "+photoUrl);
            intent.putExtra("small_pic_url", UserPreferences.getInstance().getLargeHeadUrl());
            intent.putExtra("large_pic_url", photoUrl);
        }
        else
        {

            if (!TextUtils.isEmpty(url))
            {
                if (headDownLoaded)
                    intent.putExtra("small_pic_url", url);
                else
                {
                    if (!TextUtils.isEmpty(headImgCache))
                        intent.putExtra("small_pic_url", headImgCache);
                }

            }
            intent.putExtra("large_pic_url", this.photoUrl);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The deleteVisible argument is not read. Both buttons become INVISIBLE rather than GONE, so
     * the header keeps its layout space.
     */
    private void hideFollowButtons(boolean deleteVisible)
    {
        commentButton.setVisibility(View.INVISIBLE);
        followButton.setVisibility(View.INVISIBLE);
    }

    private void loadProfileData()
    {
        // Other users take the first branch. It registers with the shared OwnFollowingModel so
        // follow results reach eventHandler, and creates a per-fragment OtherProfileModel. It
        // loads bubbleAnimation, which the comment click plays, and defers the feed load by 400 ms
        // through mainHandler.
        if (!(userId == UserPreferences.getInstance().getUserId()) && !isMyself)
        {

            BaseModel.getInstance(OwnFollowingModel.class).registerHandler(eventHandler);
            followingModel = new OtherProfileModel(activity);
            followingModel.registerHandler(eventHandler);
            bubbleAnimation = AnimationUtils
                            .loadAnimation(activity,
                                            R.anim.bubble_animation_reverse);
            mainHandler.postDelayed(new FeedRefreshRunnable(this), 400);

        }
        else
        {
            // Own-id profiles use the shared ProfileModel, FateFeedList and EditProfileModel.
            // These must be assigned before loadFeedList, which reads profileModel and
            // feedListModel. lastKey snapshots the photo id so onStart can detect a photo change
            // later.
            profileModel = BaseModel.getInstance(ProfileModel.class);
            feedListModel = BaseModel.getInstance(FateFeedList.class);
            editProfileModel = BaseModel.getInstance(EditProfileModel.class);
            editProfileModel.registerHandler(eventHandler);
            commentButton.setVisibility(View.INVISIBLE);
            followStateId = R.id.profile_myself;
            profileModel.registerHandler(eventHandler);
            feedListModel.registerFateFeedListChangedListener(eventHandler);
            lastKey = UserPreferences.getInstance().getUserPhotoId();
            
            // When opened as the signed-in user's own page, the view is filled immediately from
            // UserPreferences and the local feed list is requested. When the same id is opened
            // from elsewhere, an owner refresh is posted after 400 ms instead.
            if(isMyself)
            {

            loadFeedList();
            bindProfile(constructProfileObject());
            loadHeadImage(largeUrl);
            profileModel.startGetLocalFeedList();
            hideFollowButtons(true);
            }
            else
            {
                mainHandler.postDelayed(new OwnerRefreshRunnable(this), 400);
            }
            
        }
    }

    private void logEvent(String string)
    {
        AppLogger.error("ProfileActivity", string);
    }

    /**
     * This runs on every onStart, but onStop undoes only the image-downloader registration. The
     * dispatcher and comment-list registrations stay until onDestroy.
     */
    private void registerHandlers()
    {

        likeDispatcher.registerHandler(eventHandler);
        imageDownloader.registeSuccessHandler(eventHandler);
        commentDispatcher.registerHandler(eventHandler);
        listenerDispatcher.registerHandler(eventHandler);
        commentListModel.registerFateCommentListChangedListener(eventHandler);
    }

    /**
     * Unregister Image handlers
     */
    private void unregisterImageHandler()
    {
        imageDownloader.unRegisteSuccessHandler(eventHandler);
    }

    private void setupViews()
    {

        initHeaderViews();
    }

    /**
     * Initialize all the view elements
     */
    private void initHeaderViews()
    {
        // ProfileFeed header
        listView = (RefreshListView) rootView.findViewById(R.id.profile_list);
        // The header is added before setAdapter; older ListView versions reject addHeaderView
        // after an adapter is set. Pull-to-refresh is on and load-more is off.
        headerView = View.inflate(activity, R.layout.profile_header, null);
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setLoadMoreViewVisible(false);
        
        loadingEmptyView = headerView
                        .findViewById(R.id.profile_list_loading_empty);

        // Header Views
        headControllerView = (ImageView) headerView
                        .findViewById(R.id.profile_head_controller);
        headControllerView.setOnClickListener(this);
        headControllerView.setEnabled(false);
        avatarView = (ImageView) headerView.findViewById(R.id.profile_img);
        avatarView.setImageResource(R.drawable.default_header_200);
        avatarView.setOnClickListener(this);
        genderView = (ImageView) headerView
                        .findViewById(R.id.profile_sex_img);
        nickNameView = (TextView) headerView
                        .findViewById(R.id.profile_nick_name);
        descView = (TextView) headerView
                        .findViewById(R.id.profile_description_container);
        descView.setVisibility(View.GONE);

        fansContainer = headerView.findViewById(R.id.profile_fans);
        fansCountView = (TextView) headerView
                        .findViewById(R.id.profile_fans_count);
        fansLabel = (TextView) headerView
                        .findViewById(R.id.profile_fans_str);
        fansLabel.setText(R.string.profile_Follow);
        // Both count containers start disabled and unclickable until bindProfile or onStart sees a
        // non-zero count.
        fansContainer.setEnabled(false);
        fansContainer.setOnClickListener(this);

        followingContainer = headerView.findViewById(R.id.profile_following);
        followingCountView = (TextView) headerView
                        .findViewById(R.id.profile_following_count);
        followingLabel = (TextView) headerView
                        .findViewById(R.id.profile_followers_str);
        followingLabel.setText(R.string.profile_Following);
        followingLabel.setVisibility(View.INVISIBLE);
        fansLabel.setVisibility(View.INVISIBLE);
        followingContainer.setEnabled(false);
        followingContainer.setOnClickListener(this);

        // restoreHeadImage uses actionBar, nickNameView, genderView, avatarView and
        // headControllerView, so it must run after those are looked up.
        restoreHeadImage();

        commentIconView = (ImageView) headerView
                        .findViewById(R.id.profile_comment_img);
        commentButton = (ImageView) headerView
                        .findViewById(R.id.profile_comment_btn);

        commentButton.setEnabled(false);
        commentButton.setOnClickListener(this);
        followButton = (ImageView) headerView
                        .findViewById(R.id.profile_follower_btn);
        // When the profile's id is the signed-in user's, the follow button is removed and the
        // comment icon hidden. Otherwise the follow button shows a neutral background until
        // switchViewOnFollowState picks a drawable.
        if (userId == UserPreferences.getInstance().getUserId())
        {
            followButton.setVisibility(View.GONE);
            commentIconView.setVisibility(View.INVISIBLE);
        }
        else
        {
            followButton.setVisibility(View.VISIBLE);
            followButton.setBackgroundResource(R.drawable.profile_button_bg);
        }

        followButton.setOnClickListener(this);

        // The adapter is given the displayedFeeds list itself. loadFeedList clears and refills
        // that same list in place, so a later notifyDataSetChanged shows the new contents without
        // a new adapter.
        adapter = new FeedListAdapter(activity, listView, displayedFeeds,
                        true, false, soundPlayer);
        listView.setAdapter(adapter);

        listView.setRefreshListViewListener(new PagingListener(this));
        listView.setOnScrollListener(new PagingScrollListener(this));
    }

    /**
     * When no feeds are shown, the placeholder is forced to WRAP_CONTENT height and made visible.
     * Its layout params must be RelativeLayout.LayoutParams for the cast to hold. The text differs
     * between the own profile and someone else's.
     */
    final void updateEmptyView()
    {
        if (displayedFeeds.size() == 0)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingEmptyView
                            .getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            loadingEmptyView.setLayoutParams(params);
            loadingEmptyView.setVisibility(View.VISIBLE);
            if(isMyself == true)
            {
            ((TextView) loadingEmptyView
                            .findViewById(R.id.profile_list_loading_empty_text))
                    .setText(activity.getString(R.string.profile_no_feed));
            }
            else
            {
                ((TextView) loadingEmptyView
                        .findViewById(R.id.profile_list_loading_empty_text))
                .setText(activity.getString(R.string.profile_other_no_feed));
            }
        }
        else
            loadingEmptyView.setVisibility(View.GONE);
    }

    /**
     * Any playback is stopped before the list is redrawn and scrolled to the first row.
     */
    final void refreshList()
    {
        if (soundPlayer != null)
            soundPlayer.stop();
        adapter.notifyDataSetChanged();
        scrollToTop();
    }

    // Loading data.
    private void restoreHeadImage()
    {
        // Runs during view setup, before any profile data arrives. It shows the nickname passed in
        // the arguments and hides gender until bindProfile decides it.
        if (!TextUtils.isEmpty(nickName))
        {
            actionBar.setTitle(nickName);
            nickNameView.setText(nickName);
            genderView.setVisibility(View.GONE);
        }

        if (userId == UserPreferences.getInstance().getUserId())
        {
            if (!TextUtils.isEmpty(UserPreferences.getInstance().getLargeHeadUrl()))
                if (bitmapCache.getImage("user_head_rounded", UserPreferences.getInstance().getLargeHeadUrl()) != null)
                {
                    
                        AppLogger.error("ProfileActivity", "loadbnk>>"+UserPreferences.getInstance().getLargeHeadUrl());
                    avatarView.setImageBitmap(bitmapCache.getImage("user_head_rounded", UserPreferences.getInstance().getLargeHeadUrl()));
                    headControllerView.setEnabled(true);
                }
        }
        else
        {
            // For another user, a cached avatar under the argument URL is shown and remembered in
            // headImgCache. loadHeadImage and viewPicture fall back to that URL.
            if (!TextUtils.isEmpty(largeUrl))
                if (bitmapCache.getImage("user_head_rounded", largeUrl) != null)
                {
                    headImgCache = largeUrl;
                    avatarView.setImageBitmap(bitmapCache.getImage("user_head_rounded", largeUrl));
                    headControllerView.setEnabled(true);
                }
        }

    }

    /**
     * Holds the server profile feeds from ProfileModel. fateFeeds below holds the local feeds
     * chosen in loadFeedList.
     */
    private List<Feed> feeds = new ArrayList<Feed>();
    private List<FateFeed> fateFeeds = new ArrayList<FateFeed>();
    List<Feed> pendingFeeds = new ArrayList<Feed>();

    /**
     * Merges the local unfinished feeds with the loaded profile feeds.
     */
    final void loadFeedList()
    {
        // Callable only after loadProfileData's own-id branch has set profileModel and
        // feedListModel; onResume calls it only for the own profile. last is the id of the final
        // profile feed, or 0 when there are none.
        feeds = profileModel.getProfileList();

        long last = 0;
        if (feeds.size() > 0)
        {
            last = feeds.get(feeds.size() - 1).feedId;
        }
        List<FateFeed> temp = feedListModel.getFateFeedList();

        fateFeeds.clear();

        // Unfinished local feeds are always kept. A finished one is kept only if its id is at
        // least last and ProfileModel does not already hold it. If ProfileModel holds it, the
        // counters are copied onto the local object, but only the server copy is listed. For
        // example, with profile ids [30, 20, 10], last is 10: finished 25 is kept, finished 5 is
        // dropped, and finished 20 gets counters copied but is not added.
        for (FateFeed feed : temp)
        {
            // state must be non-null, since equals is called on it.
            if (feed.state.equals(LoadState.FINISHED))
            {
                if (feed.feedId >= last)
                {
                    Feed findFeed = profileModel.getFeedById(feed.feedId);
                    if (findFeed == null)
                    {
                        fateFeeds.add(feed);
                    }
                    else
                    {
                        feed.commentCount = findFeed.commentCount;
                        feed.likeCount = findFeed.likeCount;
                        feed.readCount = findFeed.readCount;
                        feed.isLiked = findFeed.isLiked;
                    }
                }
            }
            else
            {
                fateFeeds.add(feed);
            }
        }

        // Local feeds come first, then the profile feeds.
        displayedFeeds.clear();
        displayedFeeds.addAll(fateFeeds);
        displayedFeeds.addAll(feeds);

        // With nothing to show, the load-more footer and the timeline line are hidden before the
        // empty placeholder is updated.
        if (displayedFeeds.size() == 0)
        {
            listView.setLoadMoreViewVisible(false);
            listView.setTimeLineVisible(false);
        }
        updateEmptyView();
    }

    final void showHeadImage()
    {
        Bitmap stockImage = null;
        String headImgUrl = UserPreferences.getInstance().getLargeHeadUrl();
            AppLogger.error("ProfileActivity", "showheadImg>>"+UserPreferences.getInstance().getLargeHeadUrl());

        // stockImage is always null on entry, so the only condition that matters is a non-empty
        // saved URL. The default head appears when there is no URL or no cached bitmap.
        if (stockImage == null && !TextUtils.isEmpty(headImgUrl))
        {
            stockImage = bitmapCache.getImage("user_head_rounded", headImgUrl);
            if (stockImage != null)
                avatarView.setImageBitmap(stockImage);
        }

        if (stockImage == null)
            avatarView.setImageResource(R.drawable.default_header_200);
    }

    /**
     * Create a temporary UserProfile object with data in user preference
     */
    private UserProfile constructProfileObject()
    {
        // Builds the own profile from values saved in UserPreferences so it can be bound without a
        // network call. saveProfileToSession writes most of these back, but not userId or
        // largeUrl.
        UserProfile profile = new UserProfile();
        profile.nickName = UserPreferences.getInstance().getUserName();
        profile.userId = UserPreferences.getInstance().getUserId();
        profile.photoUrl = UserPreferences.getInstance().getUserPhotoUrl();
        profile.gender = UserPreferences.getInstance().getUserGender();
        profile.viewerRelation = UserPreferences.getInstance().getUserViewNameRelation();
        profile.voiceCount = UserPreferences.getInstance().getUserVoiceCount();
        profile.followers = UserPreferences.getInstance().getUserFollowers();
        profile.followings = UserPreferences.getInstance().getUserFollowings();
        profile.snsBindingType = UserPreferences.getInstance().getSnsBindingType();
        profile.desc = UserPreferences.getInstance().getUserDescription();
            profile.largeUrl = UserPreferences.getInstance().getLargeHeadUrl();
        return profile;
    }

    private EditProfileModel editProfileModel;
    private Animation bubbleAnimation;
    ActionBar actionBar = null;
    /**
     * Bound to the main looper, so the delayed runnables posted in loadProfileData run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read from the arguments with a default of 0. onStart loads data only when it is zero or
     * greater.
     */
    long userId;
    boolean isMyself = false;
    private String fromSource = null;
    ProfileModel profileModel;
    private ListenerDispatcher listenerDispatcher;

    boolean loadingFlag;
    boolean pendingFlag;
    private FateFeedList feedListModel;

    /**
     * Holds one of profile_following_state, profile_follower_state or profile_myself. onClick uses
     * it to decide whether the follow button sends a follow or an unfollow.
     */
    int followStateId;

    /**
     * An int relation code (0, 1 or 4 are recognized) copied from the profile and used only for
     * statistics labels in onClick.
     */
    private int fanRelationStr;
    private int gender;
    private int followCount;
    int headFollowCount;
    String photoUrl;
    private String nickName;

    String largeUrl;

    private OnlineSoundPlayer soundPlayer;
    private CommentDispatcher commentDispatcher;
    private LikeDispatcher likeDispatcher;
    private FateFeedCommentList commentListModel;
    private Handler eventHandler = new ProfileMessageHandler(this);
    /**
     * Set in onCreate and cleared on first use in onActivityCreated. A re-attach that skips
     * onCreate therefore reuses the existing views instead of building a second header.
     */
    private boolean argsPending;
    SherlockFragmentActivity activity;
    RefreshListView listView;
    View loadingEmptyView ;
    private View rootView;
    private boolean needsInitialLoad;

    private View headerView;
    View fansContainer;
    private View followingContainer;
    ImageView headControllerView;
    ImageView genderView;
    TextView nickNameView;
    TextView descView;
    TextView fansCountView;
    private TextView followingCountView;
    private TextView followingLabel;
    TextView fansLabel;
    ImageView followButton;
    private View commentButton;
    private View commentIconView;
    ImageView avatarView;
    FeedListAdapter adapter;
    /**
     * Boxed photo id set in loadProfileData's own-id branch. onStart compares it with equals to
     * detect a new photo.
     */
    Long lastKey;
    private ValueCache<Bitmap> bitmapCache;
    private ImageDownloader imageDownloader;

    List<Feed> displayedFeeds = new ArrayList<Feed>();
    OtherProfileModel followingModel;
    /**
     * Set in loadHeadImage when another user's head came from the cache under the argument URL.
     * viewPicture then passes that URL as the small picture.
     */
    boolean headDownLoaded = false;
    private String headImgCache = null;
    /**
     * True until the end of the first onStart. Header refreshes and head reloads in onStart and
     * loadHeadImage run only after that.
     */
    private boolean mFirstStart = true;

    public void scheduleAdapterRefresh()
    {
        logEvent("onStop");
        adapter.scheduleRefresh();
    }

    /**
     * Persists the profile's fields to UserPreferences, which constructProfileObject and onStart
     * read back later.
     */
    public void saveProfileToSession(UserProfile profile)
    {
        UserPreferences.getInstance().setUserPhotoUrl(profile.photoUrl);
        UserPreferences.getInstance().setUserName(profile.nickName);
        UserPreferences.getInstance().setUserFollowers(profile.followers);
        UserPreferences.getInstance().setUserFollowings(profile.followings);
        UserPreferences.getInstance().applySnsBinding(profile.snsBindingType);
        UserPreferences.getInstance().setUserViewNameRelation(profile.viewerRelation);
        UserPreferences.getInstance().setUserDescription(profile.desc);
        UserPreferences.getInstance().setUserVoiceCount(profile.voiceCount);
        UserPreferences.getInstance().setUserGender(profile.gender);
    }

    public void startRefresh(boolean showIndicator)
    {
        // listView is assigned only in initHeaderViews, so calls made before onActivityCreated do
        // nothing. Otherwise the list scrolls to the top before refreshing, with or without the
        // visible indicator.
        if (listView != null)
        {
            scrollToTop();
            if (showIndicator)
                listView.startRefresh();
            else
                listView.startRefreshSilently();
        }
    }

    public void scrollToTop()
    {
        listView.setSelection(0);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        logEvent("onActivityCreated");
        AppLogger.error("ProfileActivity", String.valueOf(savedInstanceState));

        activity = getSherlockActivity();
        actionBar = activity.getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
        actionBar.setIcon(R.drawable.an_db_actionbar_logo);

        if (argsPending)
        {
            argsPending = false;
            Bundle args = getArguments();
           
            // On restore, each value is re-read from the arguments only when its saved key exists,
            // falling back to the current field value. On a fresh start, a missing id becomes 0
            // and isMyself becomes false.
            if (savedInstanceState != null)
            {
                if (savedInstanceState.containsKey(KEY_IS_FROM_MAIN))
                    isMyself = args.getBoolean("isMyself", isMyself);

                    
                if (savedInstanceState.containsKey(KEY_USER_ID))
                    userId = args.getLong("user_id", userId);
                
            }
            else
            {
                userId = args.getLong("user_id", 0);
                isMyself = args.getBoolean("isMyself", false);
            }
            // An own-profile view sets AppConfig.debugEnabled; it is not reset here.
            if (isMyself == true)
                AppConfig.debugEnabled = true;

            fromSource = args.getString("from");
            largeUrl = args.getString("head_url");
            nickName = args.getString("nickname");
            // All of these are shared instances, so the same eventHandler is later registered with
            // objects that outlive this fragment. That is why onDestroy must unregister it.
            soundPlayer = BaseModel.getInstance(OnlineSoundPlayer.class);
            likeDispatcher = BaseModel.getInstance(LikeDispatcher.class);
            commentDispatcher = BaseModel.getInstance(CommentDispatcher.class);
            listenerDispatcher = BaseModel.getInstance(ListenerDispatcher.class);
            imageDownloader = ImageDownloader.getInstance(activity);
            bitmapCache = CacheFactory.forType(CacheType.TYPE_IMAGE);
            commentListModel = BaseModel.getInstance(FateFeedCommentList.class);
            setupViews();

        }
        

        // Only other users' profiles show the up arrow. onOptionsItemSelected finishes the
        // activity for them, but scrolls the own profile to the top.
        if(isMyself)
            actionBar.setDisplayHomeAsUpEnabled(false);
        else
            actionBar.setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the settings screen started from the options menu. A RESULT_OK from
        // it closes the host activity and opens LoginActivity.
        if (isMyself)
        {
            switch (requestCode)
            {
                case 1000:
                    if (resultCode == Activity.RESULT_OK)
                    {
                        activity.finish();
                        Intent intent = new Intent(activity,
                                        LoginActivity.class);
                        startActivity(intent);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.profile_head_controller:
            {
                viewPicture(largeUrl);
            }
                break;

            case R.id.profile_comment_btn:
            {
                // bubbleAnimation is loaded only in loadProfileData's other-user branch, where
                // this button can be shown.
                commentButton.startAnimation(bubbleAnimation);

                // The publisher opens addressed to this profile's id, nickname and head URL. The
                // same event is then logged to Flurry and to the internal statistics.
                PublisherActivity.startWithAtItem(activity,this.userId,this.nickName,this.largeUrl);

                Map<String, String> params = new HashMap<String, String>();
                params.put("feed source", "talk");
                StatisUtils.logFlurryEvent("feed.record", params);
                StatisticsEvent eventAtProfile = new StatisticsEvent();// profile = > comment icon
                eventAtProfile.identifier= "feed.record";
                eventAtProfile.sample =1;
                eventAtProfile.extra1 = "talk";
                StatisUtils.formatEvent(eventAtProfile);
            }
            break;
            case R.id.profile_follower_btn:
            {
                // These are two separate ifs, not else-if. Neither block changes followStateId, so
                // at most one runs. Both start the spinner and disable the button so a second tap
                // cannot send another request.
                if (followStateId == R.id.profile_following_state)
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("follow", "unknown");
                    params.put("follow source", "profile");
                    if(!TextUtils.isEmpty(fromSource))
                    {
                    	
                    	params.put("profile source", fromSource);
                    }
                    StatisUtils.logFlurryEvent("ugc.follow", params);
                    StatisticsEvent eventAtProfile = new StatisticsEvent();// profile = > follow others
                    eventAtProfile.category= "user.follow";
                    eventAtProfile.identifier= "ugc.follow";
                    eventAtProfile.sample =1;
                    eventAtProfile.extra1 = "unknown";
                    eventAtProfile.extra2 = "profile";
                    eventAtProfile.extra3 = fromSource;
                    StatisUtils.formatEvent(eventAtProfile);
                    followButton.setBackgroundResource(R.drawable.profile_button_bg);
                    followButton.setImageResource(R.drawable.feed_item_downloading_anim_icon);
                    // The drawable set just above must be an AnimationDrawable for this cast and
                    // start() to work.
                    AnimationDrawable animationDraw = (AnimationDrawable) followButton.getDrawable();
                    animationDraw.start();
                    FriendItem friend = new FriendItem(
                                    this.userId, this.nickName, this.gender,
                                    this.largeUrl, 0);
                    BaseModel.getInstance(OwnFollowingModel.class).follow(friend);
                    followButton.setEnabled(false);
                }

                if (followStateId == R.id.profile_follower_state)
                {
                    StatisUtils.logFlurryEvent("ugc.unfollow", (Map<String, String>)new HashMap<String, String>());
                    StatisticsEvent eventAtProfile = new StatisticsEvent();// profile = > unfollow
                    eventAtProfile.category = "user.unfollow";
                    eventAtProfile.identifier = "ugc.unfollow";
                    eventAtProfile.sample = 1;
                    eventAtProfile.extra1 = "unknown";
                    StatisUtils.formatEvent(eventAtProfile);
                    followButton.setBackgroundResource(R.drawable.profile_button_bg);
                    followButton.setImageResource(R.drawable.feed_item_downloading_anim_icon);
                    AnimationDrawable animationDraw = (AnimationDrawable) followButton.getDrawable();
                    animationDraw.start();
                    BaseModel.getInstance(OwnFollowingModel.class).unFollow(userId);
                    followButton.setEnabled(false);
                }
            }
            break;
            
            case R.id.profile_fans:
            {
                StatisticsEvent follower = new StatisticsEvent();
                follower.category="user.getFollowers";
                follower.identifier="click.followers";
                follower.sample=1;
               // Relation codes 0, 1 and 4 become the labels stranger, following and me. Any other
               // code leaves extra1 unset. The following case below uses the same mapping.
               if(fanRelationStr == 0)
               {
                   follower.extra1="stranger";
               }
               if(fanRelationStr == 1)
               {
                   follower.extra1 ="following";
               }
               if(fanRelationStr == 4)
               {
                   follower.extra1 = "me";
               }
               StatisUtils.formatEvent(follower); 
               openFriendList(R.id.get_followers_from_server);
            }

                break;
            case R.id.profile_following:
            {
               StatisticsEvent following = new StatisticsEvent();
               following.category="user.getFollowing";
               following.identifier="click.following";
               following.sample=1;
               if(fanRelationStr == 0)
               {
                   following.extra1="stranger";
               }
               if(fanRelationStr == 1)
               {
                   following.extra1 ="following";
               }
               if(fanRelationStr == 4)
               {
                   following.extra1 ="me";
               }
               StatisUtils.formatEvent(following); 
               openFriendList(R.id.get_others_followings_from_server);
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logEvent("onCreate");
        // Both flags are armed here. onStart consumes needsInitialLoad and onActivityCreated
        // consumes argsPending, so each piece of work runs once per fragment creation.
        needsInitialLoad = true;
        argsPending = true;
        AppLogger.error("ProfileActivity", String.valueOf(argsPending));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The settings menu, whose item leads to request 1000, exists only on the own profile.
        if(isMyself)
        inflater.inflate(R.menu.profile_actionbar, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState)
    {
        // The root view is kept across view recreation. A View can have only one parent, so it is
        // first detached from any earlier container; otherwise adding it again would throw
        // IllegalStateException.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.profile_fragment, null);
        else
        {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(rootView);
            }
        }

        logEvent("onCreateView");
        AppLogger.error("ProfileActivity", String.valueOf(savedInstanceState));
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        logEvent("destory");
        if (adapter != null)
            adapter.release();

        // These three singletons are unregistered unconditionally, even when this fragment never
        // registered with them. The null-checked ones below are assigned only on some paths.
        BaseModel.getInstance(OwnFollowingModel.class).unRegisterHandler(eventHandler);
        BaseModel.getInstance(ProfileModel.class).unRegisterHandler(eventHandler);
        BaseModel.getInstance(FateFeedList.class).unRegisterFateFeedListChangedListener(eventHandler);

        if (commentListModel != null)
            commentListModel.unRegisterFateCommentListChangedListener(eventHandler);
        if (followingModel != null)
            followingModel.unRegisterHandler(eventHandler);
        if(editProfileModel !=null)
            BaseModel.getInstance(EditProfileModel.class).unRegisterHandler(eventHandler);

        if(displayedFeeds != null)
                displayedFeeds.clear();
        if(likeDispatcher != null)
        likeDispatcher.unRegisterHandler(eventHandler);
        if (commentDispatcher != null)
            commentDispatcher.unRegisterHandler(eventHandler);
        if (listenerDispatcher != null)
            listenerDispatcher.unRegisterHandler(eventHandler);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for the items handled here. Other items go to the superclass.
        boolean r = true;
        switch (item.getItemId())
        {
            case R.id.profile_settings_btn:
            {
                StatisticsEvent event = new StatisticsEvent();
                event.identifier= "click.setting";
                event.sample=1;
                StatisUtils.formatEvent(event); 
                Intent intent = new Intent(activity,
                                SettingMainActivity.class);
                startActivityForResult(intent, 1000);

            }
            break;
            case android.R.id.home:
                if(!isMyself)
                	activity.finish();
                else
                    scrollToTop();
                break;
            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        logEvent("onPause");
        // Playback is stopped whenever the fragment leaves the foreground.
        if (soundPlayer != null)
            soundPlayer.stop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        logEvent("onResume");

        // Only the own profile rebuilds its merged list on resume, so feeds changed locally while
        // it was paused show up.
        if (userId == UserPreferences.getInstance().getUserId() && isMyself == true)
            loadFeedList();
        adapter.setScrolling(false);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so the restore path in onActivityCreated can tell that these values existed. The
        // values themselves are then re-read from the arguments.
        outState.putBoolean(KEY_IS_FROM_MAIN, isMyself);
        outState.putLong(KEY_USER_ID, userId);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        logEvent("onStart");

        // Handlers are registered before loadProfileData. For the own profile, loadHeadImage may
        // post a download inside that call, and the downloader's success handler is already in
        // place by then.
        registerHandlers();

        if (needsInitialLoad)
        {
            needsInitialLoad = false;
            // Zero passes this check, so a missing user_id argument still loads data.
            if (userId >= 0)
                loadProfileData();
        }

        adapter.resume();
        // On later starts of the own profile, the header is re-read from UserPreferences, picking
        // up values saved while the fragment was stopped.
        if (isMyself && mFirstStart == false)
        {
            nickNameView.setText(UserPreferences.getInstance().getUserName());
            actionBar.setTitle(UserPreferences.getInstance().getUserName());
            fansCountView.setText(KeyHasher.formatCount(UserPreferences.getInstance().getUserFollowers()));
            followingCountView.setText(KeyHasher.formatCount(UserPreferences.getInstance().getUserFollowings()));
            if (UserPreferences.getInstance().getUserFollowers() <= 1)
                fansLabel.setText(R.string.profile_one);
            else
                fansLabel.setText(R.string.profile_Follow);
            if(UserPreferences.getInstance().getUserFollowers() != 0)
                fansContainer.setEnabled(true);
            else
                fansContainer.setEnabled(false);
            if(UserPreferences.getInstance().getUserFollowings() != 0)
                followingContainer.setEnabled(true);
            else
                followingContainer.setEnabled(false);
            if (!TextUtils.isEmpty(UserPreferences.getInstance().getUserDescription()))
            {
                descView.setVisibility(TextView.VISIBLE);
                descView.setText(UserPreferences.getInstance().getUserDescription());
            }
            else
            {
                descView.setVisibility(View.GONE);
            }
            showHeadImage();
            // If the saved photo id differs from the snapshot, the large picture URL switches to
            // the saved large head URL. The snapshot is then updated.
            if (!lastKey.equals(UserPreferences.getInstance().getUserPhotoId()))
            {
                 photoUrl = UserPreferences.getInstance().getLargeHeadUrl();
            }
            lastKey = UserPreferences.getInstance().getUserPhotoId();
            headControllerView.setEnabled(true);
            if (UserPreferences.getInstance().getUserGender() == 1)
            {
                genderView.setVisibility(ImageView.VISIBLE);
                genderView.setImageResource(R.drawable.icon_male);
            }
            else if (UserPreferences.getInstance().getUserGender() == 2)
            {
                genderView.setVisibility(ImageView.VISIBLE);
                genderView.setImageResource(R.drawable.icon_female);
            }
            else
            {
                genderView.setVisibility(ImageView.GONE);
            }
            
        }
        else if(userId == UserPreferences.getInstance().getUserId()&& !mFirstStart)
        {
        		fansCountView.setText(KeyHasher.formatCount(UserPreferences.getInstance().getUserFollowers()));
                followingCountView.setText(KeyHasher.formatCount(UserPreferences.getInstance().getUserFollowings()));
                if (UserPreferences.getInstance().getUserFollowers() <= 1)
                    fansLabel.setText(R.string.profile_one);
                else
                    fansLabel.setText(R.string.profile_Follow);
                if(UserPreferences.getInstance().getUserFollowers() != 0)
                    fansContainer.setEnabled(true);
                else
                    fansContainer.setEnabled(false);
                if(UserPreferences.getInstance().getUserFollowings() != 0)
                    followingContainer.setEnabled(true);
                else
                    followingContainer.setEnabled(false);
        }

      	// onStop clears another user's avatar, so each later start reloads it from the cache or
      	// the network.
      	if(!mFirstStart && userId != UserPreferences.getInstance().getUserId())
      		{
        			loadHeadImage(largeUrl);
      		}

        mFirstStart = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        logEvent("onStop");
        // For other users the avatar bitmap is released here. The image success handler is
        // unregistered, and registerHandlers adds it again on the next onStart.
        adapter.pause();

        if(userId != UserPreferences.getInstance().getUserId())
           avatarView.setImageBitmap(null);
        unregisterImageHandler();
    }
}
