/*
 * Fetches one page of the user's friends on a linked social network and turns them into
 * FriendItems that keep the SNS id and screen name. snsType selects the request and the target: 1
 * routes success and errors to the Facebook ids, and any other value to the Twitter ids. A null
 * response goes to the list-error registry and an ApiException to the network-error registry.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.SnsUser;
import com.raldeza.dubbler.api.user.GetSnsFriendsApi;
import com.raldeza.dubbler.api.user.UserGetSNSFriendsResponse;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

class SnsFriendsRequestTask implements Runnable {
	final FriendListModel helper;
	final int snsType;
	final int offset;
	final int requestTag;

	SnsFriendsRequestTask(FriendListModel helper, int snsType, int offset,
			int requestTag) {
		this.helper = helper;
		this.snsType = snsType;
		this.offset = offset;
		this.requestTag = requestTag;
	}

	@Override
	public void run() {
		try {
			UserGetSNSFriendsResponse ret = ApiClient
					.execute(helper.context, new GetSnsFriendsApi(snsType, offset,
							requestTag).getRequest());
			if (ret != null) {
				AppLogger.error("FriendHelper",
						"[[UserGetSNSFriendsResponse--> ret=" + ret.toString()
								+ "]]");
				int hasMore;
				if (ret.hasMore) {
					hasMore = 1;
				} else {
					hasMore = 0;
				}
				List<FriendItem> snsFriendList = new ArrayList<FriendItem>();
				if (ret.userList != null) {
					for (SnsUser user : ret.userList) {
						// followingStatus is copied as the server sends it instead of being
						// derived from isFollowing. This lets rows carry the invite status 2,
						// which the isFollowing mapping never produces.
						snsFriendList.add(new FriendItem(user.userId,
								user.nickname, user.snsId, user.screenName,
								user.gender, user.photoUrl,
								user.followingStatus));
					}
				}
				// snsType 1 is Facebook, anything else Twitter
				if (snsType == 1) {
					helper.snsFacebookRegistry.dispatch(requestTag, hasMore,
							snsFriendList);
				} else {
					helper.snsTwitterRegistry.dispatch(requestTag, hasMore,
							snsFriendList);
				}
			} else if (snsType == 1) {
				helper.friendGetListErrorRegistry.dispatch(
						R.id.get_sns_facebook_friend, requestTag, null);
			} else {
				helper.friendGetListErrorRegistry.dispatch(
						R.id.get_sns_twitter_friend, requestTag, null);
			}
		} catch (ApiException e1) {
			// The exception is passed on as the payload, next to the Facebook or Twitter request
			// id that tells handlers which list failed.
			e1.printStackTrace();
			if (snsType == 1) {
				helper.friendNetworkErrorRegistry.dispatch(
						R.id.get_sns_facebook_friend, requestTag, e1);
			} else {
				helper.friendNetworkErrorRegistry.dispatch(
						R.id.get_sns_twitter_friend, requestTag, e1);
			}
		}
	}
}
