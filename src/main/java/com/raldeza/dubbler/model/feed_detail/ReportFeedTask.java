/*
 * Reports a feed on a pool thread, sending feedId, a report type and a reason text along with the
 * helper's userId. Only results 0, -1 and 1 produce a reportCallback message, each passed on
 * unchanged. A null response goes to defaultErrorCallback, and an ApiException's code goes to
 * networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedReportBuilder;
import com.raldeza.dubbler.api.feed.FeedReportResponse;

class ReportFeedTask implements Runnable {
	final FeedDetailHelper helper;

	final long feedId;

	final int reportType;

	/**
	 * Free text passed to the request as given.
	 */
	final String reason;

	ReportFeedTask(FeedDetailHelper feedDetailHelper, long feedId,
			int reportType, String reason) {
		helper = feedDetailHelper;
		this.feedId = feedId;
		this.reportType = reportType;
		this.reason = reason;
	}

	@Override
	public void run() {
		try {
			FeedReportBuilder builder = new FeedReportBuilder(helper.userId,
					feedId, reportType, reason);
			FeedReportResponse response = ApiClient.execute(helper.context,
					builder.getRequest());
			if (response != null) {
				if (response.result == 0) {
					helper.reportCallback.dispatch(0, -1, null);
				} else if (response.result == -1) {
					helper.reportCallback.dispatch(-1, -1, null);
				} else if (response.result == 1) {
					helper.reportCallback.dispatch(1, -1, null);
				}
			} else {
				helper.defaultErrorCallback.dispatch(-1, -1, null);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			helper.networkErrorCallback.dispatch(e.getErrorCode(), -1, null);
		}
	}
}
