/*
 * Runs on the main thread after DeleteFeedTask gets a success result: removes the entry for the
 * helper's userId from FeedList, ProfileModel and FateFeedList, and lowers the saved voice count
 * by one.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.feed_list.FateFeedList;
import com.raldeza.dubbler.model.feed_list.FeedList;
import com.raldeza.dubbler.model.profile.ProfileModel;
import com.raldeza.dubbler.prefs.UserPreferences;

class DeleteFeedCallbackTask implements Runnable {
	final DeleteFeedTask task;

	DeleteFeedCallbackTask(DeleteFeedTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		BaseModel.getInstance(FeedList.class).deleteFeedById(
				task.helper.userId);
		BaseModel.getInstance(ProfileModel.class).deleteFeedById(
				task.helper.userId);
		UserPreferences.getInstance().decrementVoiceCount();
		BaseModel.getInstance(FateFeedList.class).deleteFateFeed(
				task.helper.userId);
		// Sent last, so handlers that read the models see them already updated.
		task.helper.deleteFeedCallback.dispatch(0, -1, null);
	}
}
