/*
 * Runs one user search for a keyword and page, converting matches into FriendItems for
 * searchRegistry. searchFriends overwrites the model's searchKeyword before each submit. This task
 * compares its own keyword with that current one before every dispatch, whether success or error,
 * so results from a superseded search never reach the screen. Example: typing "an" and then "ann"
 * starts two tasks. If the "an" task finishes last, "an" no longer equals "ann" and its list is
 * dropped.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.api.user.SearchUsersApi;
import com.raldeza.dubbler.api.user.UserSearchResponse;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

class SearchRequestTask implements Runnable {
	final FriendListModel helper;
	final String keyword;
	final int offset;
	final int requestTag;
	final int pageSize;

	SearchRequestTask(FriendListModel helper, String keyword, int offset,
			int requestTag, int pageSize) {
		this.helper = helper;
		this.keyword = keyword;
		this.offset = offset;
		this.requestTag = requestTag;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		try {
			UserSearchResponse ret = ApiClient
					.execute(helper.context, new SearchUsersApi(keyword, offset,
							requestTag, pageSize).getRequest());
			// searchKeyword is set by searchFriends before this task is created. A null keyword
			// passed there would make these equals calls throw.
			if (ret != null) {
				AppLogger.error("FriendHelper",
						"[[searchServerFriend--> ret=" + ret.toString() + "]]");
				List<FriendItem> followers = new ArrayList<FriendItem>();
				int hasMore = ret.hasMore ? 1 : 0;
				if (ret.userList != null) {
					for (User user : ret.userList) {
						followers
								.add(new FriendItem(
										user.userId,
										user.nickname,
										user.gender,
										user.photoUrl,
										user.isFollowing ? 0 : 1));
					}
				}
				// Results for an outdated keyword are dropped
				if (helper.searchKeyword.equals(keyword)) {
					helper.searchRegistry.dispatch(requestTag, hasMore, followers);
				}
			} else if (helper.searchKeyword.equals(keyword)) {
				helper.friendGetListErrorRegistry.dispatch(R.id.search_friend_from_server,
						requestTag, null);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			// Network errors are reported only while the keyword is still the current one.
			if (helper.searchKeyword.equals(keyword)) {
				helper.friendNetworkErrorRegistry.dispatch(R.id.search_friend_from_server,
						requestTag, e);
			}
		}
	}
}
