/*
 * Holds a user's feed list and profile info, loads them from a local ProfileRepository and from
 * the server on CustomThreadPool, and reports results through six HandlerRegistry callbacks. Start
 * methods set busy flags and queue tasks. The tasks and mHandler, a ProfileMessageHandler on the
 * main looper, are all given this model, so they share mProfileList, the flags and
 * mDataBaseHelper. init must run before use because it creates the context, the repository and the
 * stored refresh time. The refresh time is kept in SharedPreferences.
 */
package com.raldeza.dubbler.model.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.UserProfile;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public class ProfileModel extends BaseModel implements LifecycleAware {

    private static final int GET_SERVER_LIST_COUNT = 20;
    private static final int HANDLER_WHAT_GOT_MORE_ERR = 5;
    private static final int HANDLER_WHAT_GOT_MORE = 4;
    private static final int HANDLER_WHAT_GOT_SERVER_LIST_ERR = 3;
    private static final int HANDLER_WHAT_GOT_SERVER_LIST_STEP_2 = 2;
    private static final int HANDLER_WHAT_GOT_SERVER_LIST_STEP_1 = 1;
    private static final int HANDLER_WHAT_GOT_LOCAL_LIST = 0;
    private static final int MAX_FEED_COUNT_TO_DB = 20;
    private static final String TAG = "ProfileModel";
    public final static int SUCCESS = R.id.profile_get_feed_success;
    public final static int FAILED = R.id.profile_get_feed_failed;
    public final static int FOLLOW_BYID = R.id.profile_following_by_id;
    public final static int UNFOLLOW_BYID = R.id.profile_unfollow_by_id;
    public final static int UERS_GOT_FROM_SERVER = R.id.userinfo_got_list_from_server;
    public final static int CB_GOT_FROM_LOCAL = R.id.profileinfo_got_list_from_local;
    public final static int CB_GOT_FROM_SERVER = R.id.profileinfo_got_list_from_server;
    public final static int CB_GOT_FROM_SERVER_ERR = R.id.profile_list_got_list_from_server_err;
    public final static int CB_GOT_MORE_FROM_SERVER_ERR = R.id.profile_list_got_more_from_server_err;
    public final static int CB_GOT_MORE_FROM_SERVER = R.id.profile_list_got_more_from_server;

    Handler mHandler;
    ProfileRepository mDataBaseHelper;
    private static final String REFRESH_SHARE_PREF = "profile_refresh_share_pref";
    private static final String REFRESH_SHARE_PREF_TIME_KEY = "profile_refresh_share_pref_time_key";
    /**
     * Stays -1 until init reads the stored value; -1 also means nothing was stored.
     */
    private long mRefreshTime = -1;

    volatile long mTimestamp = 0;
    Context mContext;
    /**
     * A live list: the delete methods change it on the calling thread, and getProfileList returns
     * it directly.
     */
    List<Feed> mProfileList = new ArrayList<Feed>();
    /**
     * Busy flags are plain booleans with no locking; the start methods check and set them.
     */
    boolean mIsGettingListFromServer = false;
    boolean mIsGettingListFromLocal = false;
    boolean mIsGettingMoreFromServer = false;
    boolean mDiscardGetMore = false;
    HandlerRegistry mListGotLocalHandlerListener = new HandlerRegistry(
            ProfileModel.CB_GOT_FROM_LOCAL);
    HandlerRegistry mListGotServerHandlerListener = new HandlerRegistry(
            ProfileModel.CB_GOT_FROM_SERVER);
    HandlerRegistry mUserGotHandlerListener = new HandlerRegistry(ProfileModel.UERS_GOT_FROM_SERVER);
    HandlerRegistry mListGotServerErrHandlerListener = new HandlerRegistry(
            ProfileModel.CB_GOT_FROM_SERVER_ERR);
    HandlerRegistry mListGotMoreErrHandlerListener = new HandlerRegistry(
            ProfileModel.CB_GOT_MORE_FROM_SERVER_ERR);
    HandlerRegistry mListGotMoreHandlerListener = new HandlerRegistry(
            ProfileModel.CB_GOT_MORE_FROM_SERVER);

    protected ProfileModel() {
        mHandler = new ProfileMessageHandler(this, Looper.getMainLooper());
    }

    private void initRefreshTime() {
        // Mode 0 is private mode, and the default of -1 is returned when no time was saved.
        mRefreshTime = mContext.getSharedPreferences(REFRESH_SHARE_PREF, 0)
                .getLong(REFRESH_SHARE_PREF_TIME_KEY, -1);
    }

    final void loadFFInfo(UsetGetUserResponse response) {
        UserProfile userProfile = new UserProfile(response.userId, response.nickName,
                response.photoUrl, response.viewerRelation, response.gender, response.SNSBindingType,
                response.voiceCount, response.followers, response.followings,
                response.discription, response.largeUrl);
        mUserGotHandlerListener.dispatch(ProfileModel.SUCCESS, -1, userProfile);
    }

    public void deleteAllFeed() {
        // The stored cache is cleared in the background while the in-memory list is emptied at
        // once, so readers see an empty list before the store is cleared.
        CustomThreadPool.getInstance().excute(
                new CancellableTask(new ClearCacheTask(this)));

        mProfileList.clear();
    }

    public void deleteFeedById(long id) {
        CustomThreadPool.getInstance().excute(
                new CancellableTask(new FeedDeleteTask(this, id)));
        // Removes every match. After a removal i is decremented, so the element that shifted into
        // index i is checked next; for example, ids [5,5,7] with id 5 become [7].
        int i = 0;
        while (i < mProfileList.size()) {
            if (mProfileList.get(i).feedId == id) {
                mProfileList.remove(i);
                i--;
            }
            i++;
        }
    }

    public Feed getFeedById(long feedId) {
        for (Feed feed : mProfileList) {
            if (feed.feedId == feedId) {
                return feed;
            }
        }
        return null;
    }

    public int getIndexByFeed(Feed feed) {
        // Uses Feed.equals and returns -1 when the feed is absent.
        return mProfileList.indexOf(feed);
    }

    // 根据id查找索引
    public int getIndexById(long id) {
        // Returns the first index with the given id, or -1.
        for (int i = 0; i < mProfileList.size(); i++) {
            if (id == mProfileList.get(i).feedId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the mProfileList
     */
    public List<Feed> getProfileList() {
        return mProfileList;
    }

    public long getRefreshTime() {
        return mRefreshTime;
    }

    @Override
    protected void init(Context applicationContext) {
        // Unlike EditProfileModel.init, this has no guard, so each call replaces the context and
        // the repository.
        mContext = applicationContext.getApplicationContext();
        mDataBaseHelper = new ProfileRepository(mContext);
        // Needs mContext, so it must come after the context is set.
        initRefreshTime();
    }

    @Override
    public void onDestroy() {
    }

    public void registerHandler(Handler handler) {
        mListGotLocalHandlerListener.register(handler);
        mListGotServerHandlerListener.register(handler);
        mUserGotHandlerListener.register(handler);
        mListGotMoreErrHandlerListener.register(handler);
        mListGotServerErrHandlerListener.register(handler);
        mListGotMoreHandlerListener.register(handler);
    }

    public void setRefreshTime(long mRefreshTime) {
        // The in-memory value is updated first. commit then writes synchronously and blocks the
        // caller until the write finishes.
        this.mRefreshTime = mRefreshTime;
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                REFRESH_SHARE_PREF, 0).edit();

        editor.putLong(REFRESH_SHARE_PREF_TIME_KEY, mRefreshTime);
        editor.commit();
    }

    public void startGetLocalFeedList() {
        // A second call while this flag is set is ignored.
        if (!mIsGettingListFromLocal) {// 判断是否正在从本地获取
            mIsGettingListFromLocal = true;// 正在从本地获取
            CustomThreadPool.getInstance().excute(
                    new CancellableTask(new LocalFeedLoadTask(this)));
        }
    }

    public void startGetMoreFeedList(long userId) {
        // Refused while a full reload or another get-more is running.
        if (!mIsGettingListFromServer && !mIsGettingMoreFromServer) {
            mDiscardGetMore = false;
            mIsGettingMoreFromServer = true;
            CustomThreadPool.getInstance().excute(
                    new CancellableTask(new NextFeedPageTask(this, userId)));
        }
    }

    public void startGetServerFeedList(long userId) {
        if (!mIsGettingListFromServer) {
            mIsGettingListFromServer = true;
            // Marks any get-more already in flight for discard.
            mDiscardGetMore = true;
            CustomThreadPool.getInstance().excute(
                    new CancellableTask(new FirstFeedPageTask(this, userId)));
        }
    }

    public void startGetUserFromServer(long userId) {
        // No busy flag here: each call queues another fetch.
        CustomThreadPool.getInstance().excute(
                new CancellableTask(new UserFetchTask(this, userId)));
    }

    public void unRegisterHandler(Handler handler) {
        mListGotLocalHandlerListener.unregister(handler);
        mListGotServerHandlerListener.unregister(handler);
        mUserGotHandlerListener.unregister(handler);
        mListGotMoreErrHandlerListener.unregister(handler);
        mListGotServerErrHandlerListener.unregister(handler);
        mListGotMoreHandlerListener.unregister(handler);
    }
}
