/*
 * Background job that sends a Twitter invite for one screen name through the SNS invite API. It
 * reports to inviteTwitterRegistry with 0 first when a response arrived and 1 when it was null,
 * followed by -1 and the screen name. Any exception goes to the network-error registry with the
 * invite request id and the screen name.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.sns.SNSInviteBuilder;
import com.raldeza.dubbler.api.sns.SNSInviteResponse;

class InviteTwitterTask implements Runnable {
	final FriendListModel helper;
	final String screenName;

	InviteTwitterTask(FriendListModel helper, String screenName) {
		this.helper = helper;
		this.screenName = screenName;
	}

	@Override
	public void run() {
		try {
			SNSInviteResponse ret = ApiClient.execute(
					helper.context,
					new SNSInviteBuilder(screenName, 2).getRequest());
			if (ret != null) {
				FriendListModel.logError("[[inviteTwitterFriend--> ret=" + ret.toString()
						+ "]]");
				helper.inviteTwitterRegistry.dispatch(0, -1, screenName);
			} else {
				helper.inviteTwitterRegistry.dispatch(1, -1, screenName);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			helper.friendNetworkErrorRegistry.dispatch(R.id.invite_twitter_friend,
					-1, screenName);
		}
	}
}
