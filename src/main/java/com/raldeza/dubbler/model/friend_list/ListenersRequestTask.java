/*
 * Loads one page of the users who listened to a feed item, paging by timestamp as the likers task
 * does. Tag 1 resets listenersTimestamp to 0, each success stores the server's timestamp for the
 * next page, and the results go to listenersRegistry as FriendItems. A null response or an
 * ApiException is reported with the listeners request id. Other exception types are not caught
 * here.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.api.feed.FeedGetListenersBuilder;
import com.raldeza.dubbler.api.feed.FeedGetListenersResponse;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

class ListenersRequestTask implements Runnable {
	final FriendListModel helper;
	final int requestTag;
	final long feedId;
	final int count;

	ListenersRequestTask(FriendListModel helper, int requestTag, long feedId,
			int count) {
		this.helper = helper;
		this.requestTag = requestTag;
		this.feedId = feedId;
		this.count = count;
	}

	@Override
	public void run() {
		try {
			// A first-page request starts the paging over
			if (requestTag == 1) {
				helper.listenersTimestamp = 0L;
			}
			FeedGetListenersBuilder builder = new FeedGetListenersBuilder(
					feedId, count, helper.listenersTimestamp);
			FeedGetListenersResponse ret = ApiClient
					.execute(helper.context, builder.getRequest());
			if (ret != null) {
				AppLogger.error("FriendHelper",
						"[[getListenersFromServer--> ret=" + ret.toString()
								+ "]]");
				// The cursor is saved before the list is built, so even a page with a null
				// readerList moves paging forward.
				helper.listenersTimestamp = ret.timestamp;
				FeedGetListenersResponse response2 = ret;
				AppLogger.error("FriendHelper",
						"[[searchServerFriend--> ret=" + ret.toString()
								+ "]]");
				List<FriendItem> listeners = new ArrayList<FriendItem>();
				int hasMore = response2.hasMore ? 1 : 0;
				// A null readerList yields an empty list, and it is still dispatched as a success
				// with the has-more flag.
				if (response2.readerList != null) {
					for (User user : response2.readerList) {
							listeners.add(new FriendItem(user.userId,
									user.nickname, user.gender, user.photoUrl,
									user.isFollowing ? 0 : 1));
					}
				}
				helper.listenersRegistry.dispatch(requestTag, hasMore, listeners);
			} else {
				helper.friendGetListErrorRegistry.dispatch(R.id.get_listeners_from_server,
						requestTag, null);
			}
		} catch (ApiException e1) {
			e1.printStackTrace();
			helper.friendNetworkErrorRegistry.dispatch(R.id.get_listeners_from_server,
					requestTag, e1);
		}
	}
}
