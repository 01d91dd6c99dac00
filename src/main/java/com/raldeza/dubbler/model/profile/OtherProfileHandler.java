/*
 * Main-thread handler that applies another user's feed results to OtherProfileModel and notifies
 * its registries. what=1 hands the message to OtherProfileResultTask on the pool, which posts it
 * back as what=2. what=2 replaces the feed list, what=4 appends a page, and 3 and 5 report errors.
 * When discardGetMore is set by a full reload, the next get-more result (4 or 5) is dropped, the
 * flag is cleared and the busy flag is reset.
 */
package com.raldeza.dubbler.model.profile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

import java.util.List;

class OtherProfileHandler extends Handler {
	final OtherProfileModel otherProfileModel;

	OtherProfileHandler(OtherProfileModel profileModel, Looper looper) {
		super(looper);
		this.otherProfileModel = profileModel;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CustomThreadPool.getInstance().excute(
					new CancellableTask(new OtherProfileResultTask(this, msg)));
			break;
		case 2:
			// Replaces the list outright, so a first-page result resets any appended pages. arg1
			// is forwarded to the listeners.
			otherProfileModel.feedList = (List<Feed>) msg.obj;
			otherProfileModel.isGettingListFromServer = false;
			otherProfileModel.listGotServerListener.dispatch(msg.arg1, 0, null);
			break;
		case 3:
			otherProfileModel.listGotServerErrListener.dispatch((Object) null);
			otherProfileModel.isGettingListFromServer = false;
			break;
		case 4:
			if (otherProfileModel.discardGetMore) {
				otherProfileModel.discardGetMore = false;
				otherProfileModel.isGettingMoreFromServer = false;
			} else {
				List<Feed> list = (List<Feed>) msg.obj;
				// Appends the page after the existing items; obj must be a non-null list.
				otherProfileModel.feedList.addAll(list);
				otherProfileModel.listGotMoreListener.dispatch(msg.arg1, 0,
						null);
				otherProfileModel.isGettingMoreFromServer = false;
			}
			break;
		case 5:
			if (otherProfileModel.discardGetMore) {
				otherProfileModel.discardGetMore = false;
				otherProfileModel.isGettingMoreFromServer = false;
			} else {
				otherProfileModel.listGotMoreErrListener.dispatch((Object) null);
				AppLogger.error("OtherProfileModel",
						"[[Got more from server]] error");
				otherProfileModel.isGettingMoreFromServer = false;
			}
			break;
		}
	}
}
