package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.view.RefreshListener;

/**
 * Pull-to-refresh and load-more handler for a profile feed. Refresh reloads the user from the
 * server, and load-more fetches the next feed page. Both go through profileModel for the signed-in
 * user's own profile and through followingModel otherwise. loadingFlag and pendingFlag on the
 * owner keep the two requests from overlapping; this class only sets them, so the owner must clear
 * them when a request ends.
 */
class PagingListener implements RefreshListener
{
	final ProfileFragment owner;

	PagingListener(ProfileFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onRefresh()
	{
		if (!owner.loadingFlag && !owner.pendingFlag)
		{
			// The flag is set even when the model is null; then no request starts, and the flag
			// stays set until the owner clears it.
			owner.loadingFlag = true;

			// The user's own profile loads through profileModel; other users' profiles load
			// through followingModel.
			if (owner.userId == UserPreferences.getInstance().getUserId())
			{
				if (owner.profileModel != null)
				{
					owner.profileModel.startGetUserFromServer(owner.userId);
				}
			}
			else
			{
				if (owner.followingModel != null)
				{
					owner.followingModel.startGetUserFromServer(owner.userId);
				}
			}
		}
	}

	@Override
	public void onLoadMore()
	{
		if (!owner.pendingFlag && !owner.loadingFlag)
		{
			owner.pendingFlag = true;

			if (owner.userId == UserPreferences.getInstance().getUserId())
			{
				if (owner.listView != null && owner.profileModel != null)
				{
					// The footer spinner appears only when a request actually starts.
					owner.listView.showFooterLoading();
					owner.profileModel.startGetMoreFeedList(owner.userId);
				}
			}
			else
			{
				if (owner.listView != null && owner.followingModel != null)
				{
					owner.listView.showFooterLoading();
					owner.followingModel.startGetMoreFeedList(owner.userId);
				}
			}
		}
	}
}
