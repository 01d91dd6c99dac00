/*
 * Loads one page of users suggested to follow and delivers them to suggestRegistry as FriendItems.
 * Paging uses the last user id of the previous page, held in the model. Tag 1 resets
 * suggestLastUserId to 0, each request sends the stored value, and each success saves
 * ret.lastUserId. A null response or an ApiException goes to the error registries with the suggest
 * request id.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.api.user.SuggestToFollowApi;
import com.raldeza.dubbler.api.user.UserSuggestToFollowResponse;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

class SuggestRequestTask implements Runnable {
	final FriendListModel helper;
	final int requestTag;
	final int userId;
	final int count;

	SuggestRequestTask(FriendListModel helper, int requestTag, int userId,
			int count) {
		this.helper = helper;
		this.requestTag = requestTag;
		this.userId = userId;
		this.count = count;
	}

	@Override
	public void run() {
		try {
			// A first-page request starts the paging over
			if (requestTag == 1) {
				helper.suggestLastUserId = 0L;
			}
			SuggestToFollowApi builder = new SuggestToFollowApi(userId,
					helper.suggestLastUserId, count);
			UserSuggestToFollowResponse ret = ApiClient
					.execute(helper.context, builder.getRequest());
			if (ret != null) {
				AppLogger.error("FriendHelper",
						"[[getSuggestListFromServer--> ret=" + ret.toString()
								+ "]]");
				List<FriendItem> suggestList = new ArrayList<FriendItem>();
				int hasMore = ret.hasMore ? 1 : 0;
				if (ret.userList != null) {
					for (User user : ret.userList) {
							suggestList.add(new FriendItem(user.userId,
									user.nickname, user.gender, user.photoUrl,
									user.isFollowing ? 0 : 1));
					}
				}
				// The cursor is saved before dispatch, so a next page started by the handler
				// continues after this one. Example: if a page ends with lastUserId 500, the
				// following tag-2 request sends 500.
				helper.suggestLastUserId = ret.lastUserId;
				helper.suggestRegistry.dispatch(requestTag, hasMore, suggestList);
			} else {
				helper.friendGetListErrorRegistry.dispatch(R.id.get_suggest_list_from_server,
						requestTag, null);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			helper.friendNetworkErrorRegistry.dispatch(R.id.get_suggest_list_from_server,
					requestTag, e);
		}
	}
}
