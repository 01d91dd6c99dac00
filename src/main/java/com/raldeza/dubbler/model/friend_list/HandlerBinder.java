/*
 * Handler on the main thread that applies model results to FriendListAdapter. It redraws the list
 * when an image finishes downloading for a user shown in it. It turns follow and unfollow replies
 * into status updates for the user, showing a toast when arg1 reports a failure. On a network
 * error for follow or unfollow, it clears the user's pending mark so the button accepts taps
 * again.
 */
package com.raldeza.dubbler.model.friend_list;

import android.os.Handler;
import android.os.Message;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.image.ImageResult;

class HandlerBinder extends Handler {
	final FriendListAdapter adapter;

	HandlerBinder(FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		// The downloaded image's URL is checked with containsUserName, and only a match triggers a
		// redraw.
		case R.id.image_down_success:
			if (msg.obj != null) {
				String userId = ((ImageResult) msg.obj).getUrl();
				if (adapter.containsUserName(userId)) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.friend_network_error:
			if (msg.arg1 == R.id.invite_twitter_friend && msg.obj != null) {
			}
			break;
		case R.id.invite_twitter_friend:
			if (msg.obj != null && msg.arg1 == 1) {
			}
			break;
		case R.id.follow:
			// msg.obj must hold the user id. It is parsed through its string form, so a null obj
			// becomes "null" and the parse throws NumberFormatException.
			long userId3 = Long.valueOf(String.valueOf(msg.obj));
			// arg1 -1 shows the follow-failed toast. Both -1 and 1 pass -1 to updateFollowStatus,
			// and any other value passes 0, the following status.
			if (msg.arg1 == -1) {
				adapter.userManager.showToast(R.string.friend_toast_follow, 0);
				adapter.updateFollowStatus(userId3, -1);
			} else if (msg.arg1 == 1) {
				adapter.updateFollowStatus(userId3, -1);
			} else {
				adapter.updateFollowStatus(userId3, 0);
			}
			break;
		case R.id.unfollow:
			long userId4 = Long.valueOf(String.valueOf(msg.obj));
			if (msg.arg1 == -1) {
				adapter.userManager.showToast(R.string.friend_toast_unfollow, 0);
				adapter.updateFollowStatus(userId4, -1);
			} else {
				// A reply that is not -1 passes 1, the not-following status.
				adapter.updateFollowStatus(userId4, 1);
			}
			break;

		case R.id.own_following_err:
			long userId5 = Long.valueOf(String.valueOf(msg.obj));
			// arg1 tells which request failed, follow or unfollow; any other value changes
			// nothing.
			if (msg.arg1 == R.id.follow) {
				adapter.userManager.showToast(R.string.friend_toast_follow, 0);
				adapter.updateFollowStatus(userId5, -1);
			} else if (msg.arg1 == R.id.unfollow) {
				adapter.userManager.showToast(R.string.friend_toast_unfollow, 0);
				adapter.updateFollowStatus(userId5, -1);
			}
			break;
		case R.id.own_following_network_error:
			if (msg.arg1 == R.id.follow || msg.arg1 == R.id.unfollow) {
				long userId6 = Long.valueOf(String.valueOf(msg.obj));
				if (adapter.pendingFollowIds.contains(userId6)) {
					adapter.pendingFollowIds.remove(Long.valueOf(userId6));
				}
			}
			// The redraw runs for every network error of this kind, even when arg1 names another
			// request.
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
