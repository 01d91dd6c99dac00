/*
 * Keeps the current user's following list in memory, backed by FollowingStore, along with an MD5
 * fingerprint of that list stored in UserPreferences and a map of follow-status changes keyed by
 * user id. Loading from local storage or from the server, following and unfollowing each run as a
 * CancellableTask on the shared CustomThreadPool. Messages go to handlers added through
 * registerHandler, with one HandlerRegistry per message id. init must run before any other method
 * because it creates every field they use. A flag blocks a second server fetch while one is
 * running, and cancelGetFollowingFromServer and unRegisterHandler clear it.
 */
package com.raldeza.dubbler.model.friend_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.ModelRegistry;
import com.raldeza.dubbler.model.at_list.AtItemManager;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;
import com.raldeza.dubbler.utils.KeyHasher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地用户的关注列表，缓存关注列表到数据库
 */

public class OwnFollowingModel extends BaseModel implements LifecycleAware{

	private static final String TAG = "OwnFollowingModel";
	
	public static final int GET_OWN_FOLLOWINGS_FROM_LOCAL = R.id.get_own_followings_from_local;
	public static final int GET_OWN_FOLLOWINGS_FROM_SERVER = R.id.get_own_followings_from_server;
	
	public static final int FOLLOW = R.id.follow;
	public static final int UNFOLLOW = R.id.unfollow;
	public static final int OWN_FOLLOWING_NETWORK_ERR = R.id.own_following_network_error;
	public static final int OWN_FOLLOWING_ERR = R.id.own_following_err;
	
	//普通的关注/取关操作操作结果
	public static final int SUCCESS = 0;
	public static final int FAILED = -1;
	//一次性关注/取关 阈值：1
	public static final int FOLLOW_THRESHOLD = 1;
	
	/**
	 * Each registry is tied to one message id; registerHandler adds a handler to all six.
	 */
	HandlerRegistry mGetFollowingsFromLocalListener = new HandlerRegistry(GET_OWN_FOLLOWINGS_FROM_LOCAL);
	HandlerRegistry mGetFollowingsFromServerListener = new HandlerRegistry(GET_OWN_FOLLOWINGS_FROM_SERVER);
	HandlerRegistry mFollowListener = new HandlerRegistry(FOLLOW);
	HandlerRegistry mUnFollowListener = new HandlerRegistry(UNFOLLOW);
	HandlerRegistry mNetworkErrListener = new HandlerRegistry(OWN_FOLLOWING_NETWORK_ERR);
	HandlerRegistry mOwnFollowingErrListener = new HandlerRegistry(OWN_FOLLOWING_ERR);
	
	/* the last refresh time, indicates the last time to get user's following userlist from server */
	private static final String OWN_FOLLOWING_LAST_REFRESH_TIME_KEY = "own_following_last_refresh_time_key";
	/* default md5 value of the following user-list */
	private static final String DEFAULT_FOLLOWING_MD5_VALUE = "md5";
	
	Context mContext;
	List<FriendItem> mFollowingList;
	/*  the md5 of following userslist */
	String mFollowingMd5;
	FollowingStore mDataHelper;
	private SharedPreferences mSharedPreferences;
	UserPreferences mSettingManager;
	AtItemManager mAtItemManager = null;
	boolean mIsGettingFollowingsFromServer = false;
	boolean mCancelGetFollowingsFromServer = false;
	/**
	 * Latest follow status per user id, written by modifyFollowingStatus and read by
	 * getCurrFollowingStatus.
	 */
	Map<Long, Integer> mFollowingStatusModifyMap;
	
	protected OwnFollowingModel(){
	}
	/**
	 * caclulate the md5 values of following userlist, is mark the status of a following user-list
	 * @param followings follow list
	 */
	final String encodeFollowingsMD5(List<FriendItem> followings) {
		// Each user adds "id-nickname-", so users (7, "ann") and (9, "bo") hash "7-ann-9-bo-"; a
		// null list keeps the default value.
		String encodeMD5 = DEFAULT_FOLLOWING_MD5_VALUE;
		if (followings != null) {
			StringBuilder followingIdStr = new StringBuilder();
			for (FriendItem user : followings) {
				followingIdStr.append(user.userId);
				followingIdStr.append("-");
				followingIdStr.append(user.nickname);
				followingIdStr.append("-");
				}
			// An empty list leaves the builder empty, so it also yields the default "md5".
			if (!TextUtils.isEmpty(followingIdStr)) {
				encodeMD5 = KeyHasher.md5(followingIdStr.toString());
			}
		}
		AppLogger.error(TAG, "followingMD5 = " + encodeMD5);
		return encodeMD5;
	}
	
	private String getFollowingMd5() {
		return mSettingManager.getOwnFollowingsMd5();
	}
	
	/**
	 * update following status in local cache.
	 */
	final void modifyFollowingStatus(long followingId, int followingStatus) {
		// Removing and then putting leaves one entry per id holding the most recent status.
		if (mFollowingStatusModifyMap.containsKey(followingId)) {
			mFollowingStatusModifyMap.remove(followingId);
		}
		mFollowingStatusModifyMap.put(followingId, followingStatus);
	}
	
	final void persistenceFollowingMd5(String followingMd5) {
		mSettingManager.setOwnFollowingsMd5(followingMd5);
	}
	
	/**
	 * Update the latest time to get following user-list from server.
	 */
	private void setLastRefreshTime(long lastRefreshTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(OWN_FOLLOWING_LAST_REFRESH_TIME_KEY, lastRefreshTime);
        // commit writes the preference synchronously before returning.
        editor.commit();
    }
	/**
	 *  Cancel the running task that gets following user list from server. 
	 */
	public void cancelGetFollowingFromServer() {
		// Clearing the in-progress flag lets startGetFollowingsFromServer submit a new fetch at
		// once.
		mCancelGetFollowingsFromServer = true;
		mIsGettingFollowingsFromServer = false;
	}
	
	public void deleteAll() {
		mDataHelper.clearFollowings();
		if (mFollowingList != null) {
			mFollowingList.clear();
		}
		// "md5" equals the default fingerprint, the same value encodeFollowingsMD5 returns for an
		// empty list.
		persistenceFollowingMd5("md5");
		mFollowingMd5 = "md5";
	}
	
	public void follow(final FriendItem user ) {
		// Returns at once; the follow itself runs on the pool.
		CustomThreadPool.getInstance().excute(new CancellableTask(new FollowUserTask(this, user)));
	}
	
	public int getCurrFollowingStatus(long userId) {
		Map<Long, Integer> statusMap = mFollowingStatusModifyMap;
		Integer status = statusMap != null ? statusMap.get(userId) : null;
		if (status != null) {
			return status;
		}
		// -1 means no status change has been recorded for this user.
		return -1;
	}
	
	public List<FriendItem> getFollowingFriends() {
		return mFollowingList;
	}
	
	public Map<Long, Integer>getFollowingStatusModifyMap() {
		return mFollowingStatusModifyMap;
	}
	
	/**
	 * The time of last refresh
	 * @return the latest time when refresh user-list from server
	 */
	public long getLastRefreshTime() {
		// Returns -1 when no refresh time has been stored.
		return mSharedPreferences.getLong(OWN_FOLLOWING_LAST_REFRESH_TIME_KEY, -1);
	}
	
	@Override
	protected void init(Context context) {
		// Only the application context is kept, so this long-lived model holds no reference to a
		// caller's activity.
		mContext = context.getApplicationContext();
		mDataHelper = new FollowingStore(mContext);
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mSettingManager = UserPreferences.getInstance();
		mFollowingList = new ArrayList<FriendItem>();
		// The fingerprint starts from the value stored in UserPreferences.
		mFollowingMd5 = getFollowingMd5();
		mFollowingStatusModifyMap = new HashMap<Long, Integer>();
	}
	
	@Override
	public void onDestroy() {
		// Drops this class's cached instance from the shared registry, then cancels any server
		// fetch.
		ModelRegistry.getShared().removeCached(getClass());
		cancelGetFollowingFromServer();
	}
	
	public void registerHandler(Handler handler) {
		mGetFollowingsFromLocalListener.register(handler);
		mGetFollowingsFromServerListener.register(handler);
		mFollowListener.register(handler);
		mUnFollowListener.register(handler);
		mNetworkErrListener.register(handler);
		mOwnFollowingErrListener.register(handler);
	}
	/**
	 * Async get follow user-list from local cache.
	 */
	public void startGetFollowingsFromLocal() {
		// while loading from server, clear the list and notify the listeners
		if (mIsGettingFollowingsFromServer) {
			// getFollowingFriends returns null from here until the list is set again.
			mFollowingList = null;
			mGetFollowingsFromLocalListener.sendMessage(0, -1, null);
		}
		
		CustomThreadPool.getInstance().excute(new CancellableTask(new LocalFollowingsLoadTask(this)));
	}
	/**
	 * Async get follow user-list from server.
	 */
	public void startGetFollowingsFromServer() {
		if (!mIsGettingFollowingsFromServer) {
			// The flag is set before submitting, so repeated calls while a fetch is running submit
			// nothing.
			mIsGettingFollowingsFromServer = true;
			CustomThreadPool.getInstance().excute(new CancellableTask(new FetchFollowingsTask(this)));
		}
	}
	
	public void unFollow(long userId) {
		CustomThreadPool.getInstance().excute(new CancellableTask(new UnfollowUserTask(this, userId)));
	}
	
	public void unRegisterHandler(Handler handler) {
		mGetFollowingsFromLocalListener.unregister(handler);
		mGetFollowingsFromServerListener.unregister(handler);
		mFollowListener.unregister(handler);
		mUnFollowListener.unregister(handler);
		mNetworkErrListener.unregister(handler);
		mOwnFollowingErrListener.unregister(handler);
		// Unregistering also resets both flags, so a later server fetch can start.
		mIsGettingFollowingsFromServer = false;
		mCancelGetFollowingsFromServer = false;
	}
}
