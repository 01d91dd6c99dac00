/*
 * Holds another user's feed list and profile for display, and queues fetch tasks on
 * CustomThreadPool. Results come back through handler, which is bound to the main looper and
 * updates feedList, clears the busy flags and dispatches to the five registries.
 * isGettingListFromServer and isGettingMoreFromServer let only one reload and one get-more start
 * at a time. Starting a reload sets discardGetMore so that a pending get-more result is ignored.
 */
package com.raldeza.dubbler.model.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.UserProfile;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public class OtherProfileModel {
	private long refreshTime = -1;
	volatile long timestamp = 0;
	/**
	 * getFeedList returns this same list, which the handler replaces or appends to on the main
	 * thread.
	 */
	List<Feed> feedList = new ArrayList<Feed>();

	/**
	 * Plain booleans with no locking; the start methods check and set them, and handler clears
	 * them.
	 */
	boolean isGettingListFromServer = false;
	boolean isGettingMoreFromServer = false;
	boolean discardGetMore = false;

	Context context;
	HandlerRegistry listGotServerListener = new HandlerRegistry(
			R.id.otherprofileinfo_got_list_from_server);
	HandlerRegistry userGotListener = new HandlerRegistry(
			R.id.otheruserinfo_got_list_from_server);
	HandlerRegistry listGotServerErrListener = new HandlerRegistry(
			R.id.otherprofile_list_got_list_from_server_err);
	HandlerRegistry listGotMoreErrListener = new HandlerRegistry(
			R.id.otherprofile_list_got_more_from_server_err);
	HandlerRegistry listGotMoreListener = new HandlerRegistry(
			R.id.otherinfo_got_list_from_server);
	
	/**
	 * Bound to the main looper, so list updates and dispatches run on the UI thread whichever
	 * thread posts.
	 */
	Handler handler = new OtherProfileHandler(this, Looper.getMainLooper());

	public OtherProfileModel(Context context) {
		this.context = context;
	}

	// 加载用户的个人信息
	void onUserGot(UsetGetUserResponse res) {
		UserProfile userProfile = new UserProfile(res.userId, res.nickName,
				res.photoUrl, res.viewerRelation, res.gender,
				res.SNSBindingType, res.voiceCount, res.followers,
				res.followings, res.discription,
				res.largeUrl);
		// Delivers the built profile to the handlers registered for the user-info callback.
		userGotListener.dispatch(7, -1, userProfile);
	}

	public List<Feed> getFeedList() {
		return feedList;
	}

	public void startGetUserFromServer(long userId) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new ModelUserFetchTask(this, userId)));
	}

	/**
	 * Adds one handler to all five registries; unRegisterHandler with the same handler removes it
	 * from each.
	 */
	public void registerHandler(Handler handler) {
		listGotServerListener.register(handler);
		userGotListener.register(handler);
		listGotMoreErrListener.register(handler);
		listGotServerErrListener.register(handler);
		listGotMoreListener.register(handler);
	}

	public void startGetServerFeedList(long userId) {
		if (!isGettingListFromServer) {// 判断是否在从服务器获取
			isGettingListFromServer = true;// 正在从服务器获取
			discardGetMore = true;// 抛弃获取更多的请求
			CustomThreadPool.getInstance().excute(
					new CancellableTask(new ModelFirstFeedPageTask(this,
							userId)));
		}
	}

	public void unRegisterHandler(Handler handler) {
		listGotServerListener.unregister(handler);
		userGotListener.unregister(handler);
		listGotMoreErrListener.unregister(handler);
		listGotServerErrListener.unregister(handler);
		listGotMoreListener.unregister(handler);
	}

	// 根据id查找元音信息
	public Feed getFeedById(long feedId) {
		// Linear scan that returns the first feed with this id, or null if none matches.
		for (Feed feed : feedList) {
			if (feed.feedId == feedId) {
				return feed;
			}
		}
		return null;
	}

	public void startGetMoreFeedList(long userId) {
		// A get-more is refused while a reload is running, so no page is appended to a list that
		// is about to be replaced.
		if (!isGettingListFromServer && !isGettingMoreFromServer) {
			// Clearing the flag lets this request's result be applied when it arrives.
			discardGetMore = false;
			isGettingMoreFromServer = true;
			CustomThreadPool.getInstance().excute(
					new CancellableTask(new ModelNextFeedPageTask(this, userId)));
		}
	}
}
