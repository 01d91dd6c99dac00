/*
 * Opens the profile screen for the friend whose avatar was tapped, passing the user id, nickname,
 * photo URL and the adapter's list source as extras. A tap does nothing while the adapter is
 * read-only or when the item is an SNS contact to invite (status 2).
 */
package com.raldeza.dubbler.model.friend_list;

import android.content.Intent;
import android.view.View;

import com.raldeza.dubbler.activity.ProfileActivity;

class AvatarClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	final FriendItem item;

	AvatarClickListener(FriendListAdapter adapter, FriendItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (adapter.readOnly || item.followingStatus == 2) {
			return;
		}
		Intent intent = new Intent(adapter.mContext, ProfileActivity.class);
		intent.putExtra("user_id", item.userId);
		intent.putExtra("nickname", item.nickname);
		intent.putExtra("head_url", item.photoUrl);
		intent.putExtra("from", adapter.listSource);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.mContext.startActivity(intent);
	}
}
