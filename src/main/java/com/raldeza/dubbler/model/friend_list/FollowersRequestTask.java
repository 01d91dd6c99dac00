/*
 * Background job that fetches one page of a user's followers from the server and turns each
 * returned User into a FriendItem. A response goes to followersRegistry with the request tag, a
 * 1/0 has-more flag and the list. A null response goes to the list-error registry and an
 * ApiException goes to the network-error registry, both tagged with the followers request id so
 * handlers can tell which list failed.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.api.user.GetFollowersBuilder;
import com.raldeza.dubbler.api.user.UserGetFollowersResponse;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

class FollowersRequestTask implements Runnable {
	final FriendListModel helper;
	final int userId;
	final int offset;
	final int requestTag;

	FollowersRequestTask(FriendListModel helper, int userId, int offset,
			int requestTag) {
		this.helper = helper;
		this.userId = userId;
		this.offset = offset;
		this.requestTag = requestTag;
	}

	@Override
	public void run() {
		try {
			GetFollowersBuilder builder = new GetFollowersBuilder(userId,
					offset, requestTag);
			UserGetFollowersResponse ret = ApiClient
					.execute(helper.context, builder.getRequest());
			if (ret != null) {
				AppLogger.error("FriendHelper",
						"[[getFollowerFromServer--> ret=" + ret.toString()
								+ "]]");
				List<FriendItem> followers = new ArrayList<FriendItem>();
				int hasMore = ret.hasMore ? 1 : 0;
				if (ret.userList != null) {
					for (User user : ret.userList) {
							// isFollowing true becomes status 0 (following) and false becomes 1; a
							// null userList leaves the list empty, and it is still dispatched as a
							// success.
							followers.add(new FriendItem(user.userId,
									user.nickname, user.gender, user.photoUrl,
									user.isFollowing ? 0 : 1));
					}
				}
				helper.followersRegistry.dispatch(requestTag, hasMore, followers);
			} else {
				helper.friendGetListErrorRegistry.dispatch(
						R.id.get_followers_from_server, requestTag, null);
			}
		} catch (ApiException e1) {
			e1.printStackTrace();
			helper.friendNetworkErrorRegistry.dispatch(R.id.get_followers_from_server,
					requestTag, e1);
		}
	}
}
