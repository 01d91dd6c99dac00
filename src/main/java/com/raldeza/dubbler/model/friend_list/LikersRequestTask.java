/*
 * Background job that loads one page of the users who liked a feed item and delivers them to
 * likersRegistry as FriendItems. Paging uses a server timestamp held in the model: each success
 * stores ret.timestamp, and the next request sends it back. Failures go to the shared error
 * registries tagged with the likers request id. This task catches every Exception, not only
 * ApiException.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.api.feed.FeedGetLikersBuilder;
import com.raldeza.dubbler.api.feed.FeedGetLikersResponse;

import java.util.ArrayList;
import java.util.List;

class LikersRequestTask implements Runnable {
	final FriendListModel helper;
	final int requestTag;
	final int feedId;
	final int count;

	LikersRequestTask(FriendListModel helper, int requestTag, int feedId,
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
				helper.likersTimestamp = 0L;
			}
			FeedGetLikersBuilder builder = new FeedGetLikersBuilder(feedId,
					count, helper.likersTimestamp);
			FeedGetLikersResponse ret = ApiClient
					.execute(helper.context, builder.getRequest());
			if (ret != null) {
				FriendListModel.logError("[[getLikersFromServer--> ret=" + ret.toString()
						+ "]]");
				// The cursor is saved before dispatch, so a load-more started by the handler
				// already continues from it. Example: tag 1 sends 0 and the response returns T;
				// the next tag-2 request sends T.
				helper.likersTimestamp = ret.timestamp;
				List<FriendItem> likers = new ArrayList<FriendItem>();
				int hasMore = ret.hasMore ? 1 : 0;
				if (ret.likerList != null) {
					for (User user : ret.likerList) {
						likers.add(new FriendItem(
								user.userId,
								user.nickname,
								user.gender,
								user.photoUrl,
								user.isFollowing ? 0 : 1));
					}
				}
				// The list is dispatched even when likerList was null, as an empty page with its
				// has-more flag.
				helper.likersRegistry.dispatch(requestTag, hasMore, likers);
			} else {
				helper.friendGetListErrorRegistry.dispatch(R.id.get_likers_from_server,
						requestTag, null);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			helper.friendNetworkErrorRegistry.dispatch(R.id.get_likers_from_server,
					requestTag, e1);
		}
	}
}
