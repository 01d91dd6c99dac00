/*
 * Starts the friend-list requests and passes their results on to screen handlers. Each get, search
 * and invite method wraps a request task in a CancellableTask, submits it to the shared
 * CustomThreadPool and returns at once. The task later reports through one of the HandlerRegistry
 * fields. A screen subscribes its Handler to every registry with registerHandler and removes it
 * with unregisterHandler.
 */
package com.raldeza.dubbler.model.friend_list;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;

public class FriendListModel {
	/**
	 * Each registry is built in the constructor with its own resource id. The success registries
	 * receive the request tag, a 1/0 has-more flag and the list. The two error registries receive
	 * the failed request's id first.
	 */
	HandlerRegistry followersRegistry;
	HandlerRegistry friendGetListErrorRegistry;
	HandlerRegistry friendNetworkErrorRegistry;
	HandlerRegistry inviteTwitterRegistry;
	HandlerRegistry likersRegistry;
	HandlerRegistry listenersRegistry;
	/**
	 * Paging cursors read and written by the tasks on worker threads, where 0 means the first
	 * page. A task resets its cursor when the request tag is 1 and stores the server's value after
	 * each successful page.
	 */
	long likersTimestamp = 0L;
	long listenersTimestamp = 0L;
	private HandlerRegistry moreLikersRegistry;
	private HandlerRegistry moreListenersRegistry;
	HandlerRegistry othersFollowingsRegistry;
	/**
	 * Set by searchFriends before every search; SearchRequestTask drops its results once its own
	 * keyword no longer equals this one.
	 */
	String searchKeyword;
	HandlerRegistry searchRegistry;
	HandlerRegistry suggestRegistry;
	long suggestLastUserId = 0L;
	HandlerRegistry snsFacebookRegistry;
	HandlerRegistry snsTwitterRegistry;
	Context context;

	public FriendListModel(Context context) {
		this.moreListenersRegistry = new HandlerRegistry(
				R.id.get_more_listeners_from_server);
		this.listenersRegistry = new HandlerRegistry(
				R.id.get_listeners_from_server);
		this.moreLikersRegistry = new HandlerRegistry(
				R.id.get_more_likers_from_server);
		this.likersRegistry = new HandlerRegistry(R.id.get_likers_from_server);
		this.othersFollowingsRegistry = new HandlerRegistry(
				R.id.get_others_followings_from_server);
		this.followersRegistry = new HandlerRegistry(
				R.id.get_followers_from_server);
		this.suggestRegistry = new HandlerRegistry(
				R.id.get_suggest_list_from_server);
		this.snsFacebookRegistry = new HandlerRegistry(
				R.id.get_sns_facebook_friend);
		this.snsTwitterRegistry = new HandlerRegistry(
				R.id.get_sns_twitter_friend);
		this.inviteTwitterRegistry = new HandlerRegistry(
				R.id.invite_twitter_friend);
		this.searchRegistry = new HandlerRegistry(
				R.id.search_friend_from_server);
		this.friendNetworkErrorRegistry = new HandlerRegistry(
				R.id.friend_network_error);
		this.friendGetListErrorRegistry = new HandlerRegistry(
				R.id.friend_get_list_error);
        // Only the application context is kept and passed to every ApiClient call, so a running
        // request holds no Activity.
        this.context = context.getApplicationContext();
    }

    static void logError(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			AppLogger.error("FriendHelper", msg);
		}
	}

	/**
	 * count is passed to the task as its offset.
	 */
	public void getFollowings(int userId, int count, int requsetTag) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new FollowingsRequestTask(this, userId,
						count, requsetTag)));
	}

	public void getListeners(long userId, int count, int requsetTag) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new ListenersRequestTask(this, count,
						userId, requsetTag)));
	}

	/**
	 * Subscribes the handler to all thirteen registries; call it before starting requests so the
	 * handler is listening when results are dispatched.
	 */
	public void registerHandler(Handler handler) {
		this.listenersRegistry.register(handler);
		this.moreListenersRegistry.register(handler);
		this.likersRegistry.register(handler);
		this.moreLikersRegistry.register(handler);
		this.othersFollowingsRegistry.register(handler);
		this.followersRegistry.register(handler);
		this.suggestRegistry.register(handler);
		this.snsFacebookRegistry.register(handler);
		this.snsTwitterRegistry.register(handler);
		this.searchRegistry.register(handler);
		this.inviteTwitterRegistry.register(handler);
		this.friendNetworkErrorRegistry.register(handler);
		this.friendGetListErrorRegistry.register(handler);
	}

	public void inviteTwitterFriend(String str) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new InviteTwitterTask(this, str)));
	}

	/**
	 * The keyword is stored before the task is queued, so starting a newer search makes any older
	 * task still running discard its result. i, i2 and i3 become offset, requestTag and pageSize.
	 */
	public void searchFriends(String str, int i, int i2, int i3) {
		this.searchKeyword = str;
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new SearchRequestTask(this, str, i, i2, i3)));
	}

	public void getFollowers(int userId, int i, int requsetTag) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new FollowersRequestTask(this, userId, i,
						requsetTag)));
	}

	public void unregisterHandler(Handler handler) {
		this.listenersRegistry.unregister(handler);
		this.moreListenersRegistry.unregister(handler);
		this.likersRegistry.unregister(handler);
		this.moreLikersRegistry.unregister(handler);
		this.othersFollowingsRegistry.unregister(handler);
		this.followersRegistry.unregister(handler);
		this.suggestRegistry.unregister(handler);
		this.snsFacebookRegistry.unregister(handler);
		this.snsTwitterRegistry.unregister(handler);
		this.searchRegistry.unregister(handler);
		this.inviteTwitterRegistry.unregister(handler);
		this.friendNetworkErrorRegistry.unregister(handler);
		this.friendGetListErrorRegistry.unregister(handler);
	}

	/**
	 * The task's constructor takes requestTag before userId, so the arguments are reordered here.
	 */
	public void getSuggestList(int userId, int requsetTag, int count) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new SuggestRequestTask(this, requsetTag,
						userId, count)));
	}

	/**
	 * type picks the network (1 routes to Facebook, anything else to Twitter) and i is the offset.
	 */
	public void getSnsFriends(int i, int requsetTag, int type) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new SnsFriendsRequestTask(this, type, i,
						requsetTag)));
	}

	public void getLikers(int i, int requsetTag, int count) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new LikersRequestTask(this, requsetTag, i,
						count)));
	}

}
