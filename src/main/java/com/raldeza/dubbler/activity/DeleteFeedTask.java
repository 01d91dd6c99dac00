/*
 * Runnable that records a "feed.delete" statistics event with value 1 and shows a "deleting" tip
 * dialog on the activity. It then asks the activity's feed requester to delete the feed.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class DeleteFeedTask implements Runnable {
	final FeedDetailActivity activity;
	
	DeleteFeedTask(FeedDetailActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		StatisticsEvent event = new StatisticsEvent();
		event.category = "feed.delete";
		event.identifier = "feed.delete";
		event.value = 1;
		StatisUtils.formatEvent(event);
		// The dialog is shown before the delete request is issued, so it is already visible while
		// deleteFeed runs.
		activity.tipsDialog.show(activity, activity.resources
				.getString(R.string.deleting));
		activity.feedRequester.deleteFeed();
		
	}

}
