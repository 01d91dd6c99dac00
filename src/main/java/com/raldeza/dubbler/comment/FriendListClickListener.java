/*
 * Click handler that hides the find-friends guide, turns off its preference, and opens
 * FriendActivity with the suggestion list type and the current user's id.
 */
package com.raldeza.dubbler.comment;

import android.content.Intent;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.FriendActivity;
import com.raldeza.dubbler.prefs.UserPreferences;

class FriendListClickListener implements View.OnClickListener
{
	final FeedListFragment owner;

	FriendListClickListener(FeedListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		//friends list discard the guilds overlay
		owner.findFriendGuideLayout.setVisibility(View.GONE);
		// Hiding the view affects only this screen; clearing the preference records the choice in
		// UserPreferences.
		UserPreferences.getInstance().setShowFindFriendsGuide(false);
		Intent intent = new Intent(owner.activity, FriendActivity.class);
		// A resource id serves as the list-type constant.
		intent.putExtra("friendlist type", R.id.get_suggest_list_from_server);
		intent.putExtra("user id", UserPreferences.getInstance().getUserId());
		owner.startActivity(intent);
	}
}
