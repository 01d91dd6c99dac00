/*
 * Handles taps on a row's follow button, choosing the action from the item's followingStatus. For
 * an SNS contact (2) it sends a one-time Twitter invite by screen name. For 0 or 1 it unfollows or
 * follows through the adapter's followingModel. Each action is logged twice, once as a Flurry
 * event and once as the app's own StatisticsEvent. Before the request starts, the item is marked
 * in an adapter set so repeated taps are ignored, and the list is then redrawn.
 */
package com.raldeza.dubbler.model.friend_list;

import android.view.View;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

import java.util.HashMap;
import java.util.Map;

class FollowClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	final FriendItem item;

	FollowClickListener(FriendListAdapter adapter, FriendItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item == null) {
			return;
		}
		if (item.followingStatus == 2) {
			// invitedNames is keyed by screen name, so each contact is invited at most once while
			// this adapter lives; a second tap only reaches the return below.
			if (!adapter.invitedNames.contains(item.screenName)) {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("invite", adapter.listSourceSub);
				map2.put("invite source", adapter.sourceFrom);
				map2.put("inviteId", String.valueOf(item.snsId));
				StatisUtils.logFlurryEvent("ugc.invite", map2);
				StatisticsEvent event = new StatisticsEvent();
				event.identifier = "ugc.invite";
				event.sample = 1;
				event.extra1 = adapter.listSourceSub;
				event.extra2 = adapter.sourceFrom;
				event.extra3 = String.valueOf(item.snsId);
				StatisUtils.formatEvent(event);
				adapter.invitedNames.add(item.screenName);
				adapter.searchModel.inviteTwitterFriend(item.screenName);
				adapter.notifyDataSetChanged();
			}
			return;
		}
		// A follow or unfollow already in flight for this user blocks further taps. The id is
		// added before the model call, so a double tap returns here. HandlerBinder removes the id
		// again on a network error.
		if (adapter.pendingFollowIds.contains(Long.valueOf(item.userId))) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		adapter.pendingFollowIds.add(Long.valueOf(item.userId));
		switch (item.followingStatus) {
		// Status 0 means the user is already followed, so the tap unfollows; this event is sent
		// with an empty Flurry map.
		case 0:
			StatisUtils.logFlurryEvent("ugc.unfollow", map);
			StatisticsEvent event2 = new StatisticsEvent();
			event2.identifier = "ugc.unfollow";
			event2.sample = 1;
			event2.extra1 = adapter.listSourceSub;
			StatisUtils.formatEvent(event2);
			adapter.followingModel.unFollow(item.userId);
			break;
		// Status 1 means not following, so the tap follows, passing the whole item to the model.
		case 1:
			map.put("follow", adapter.listSourceSub);
			map.put("follow source", adapter.listSource);
			StatisUtils.logFlurryEvent("ugc.follow", map);
			StatisticsEvent event = new StatisticsEvent();
			event.identifier = "ugc.follow";
			event.sample = 1;
			event.extra1 = adapter.listSourceSub;
			event.extra2 = adapter.listSource;
			StatisUtils.formatEvent(event);
			adapter.followingModel.follow(item);
			break;
		}
		adapter.notifyDataSetChanged();
	}
}
