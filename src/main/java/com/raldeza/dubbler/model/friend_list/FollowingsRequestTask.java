/*
 * Background job that loads one page of the accounts a given user follows and delivers them to
 * othersFollowingsRegistry as FriendItems. It follows the same steps as the followers task. On
 * success it sends the tag, a 1/0 has-more flag and the list. On a null response or an
 * ApiException, the list-error or network-error registry receives the others-followings request
 * id, the tag, and either null or the exception.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.api.user.GetFollowingsBuilder;
import com.raldeza.dubbler.api.user.UserGetFollowingResponse;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

class FollowingsRequestTask implements Runnable {
	final FriendListModel helper;
	final int userId;
	final int offset;
	final int requestTag;

	FollowingsRequestTask(FriendListModel helper, int userId, int offset,
			int requestTag) {
		this.helper = helper;
		this.userId = userId;
		this.offset = offset;
		this.requestTag = requestTag;
	}

	@Override
	public void run() {
		try {
			GetFollowingsBuilder builder = new GetFollowingsBuilder(userId,
					offset, requestTag);
			UserGetFollowingResponse ret = ApiClient
					.execute(helper.context, builder.getRequest());
			if (ret != null) {
				AppLogger.error("FriendHelper",
						"[[getFollowingFromServer--> ret=" + ret.toString()
								+ "]]");
				List<FriendItem> followings = new ArrayList<FriendItem>();
				int hasMore = ret.hasMore ? 1 : 0;
				if (ret.userList != null) {
					for (User user : ret.userList) {
							// Status comes from isFollowing: true gives 0 and false gives 1. The
							// value 2 never appears in this list.
							followings.add(new FriendItem(user.userId,
									user.nickname, user.gender, user.photoUrl,
									user.isFollowing ? 0 : 1));
					}
				}
				helper.othersFollowingsRegistry.dispatch(requestTag, hasMore, followings);
			} else {
				helper.friendGetListErrorRegistry
						.dispatch(R.id.get_others_followings_from_server, requestTag,
								null);
			}
		} catch (ApiException e1) {
			e1.printStackTrace();
			helper.friendNetworkErrorRegistry.dispatch(
					R.id.get_others_followings_from_server, requestTag, e1);
		}
	}
}
