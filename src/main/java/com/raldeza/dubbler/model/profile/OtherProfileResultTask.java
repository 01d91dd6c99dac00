/*
 * Relays a what=1 message from OtherProfileHandler back to the model's handler as what=2, with the
 * same arg1 and feed list, via the thread pool. The constructor copies the fields out because a
 * Message may be recycled after handleMessage returns.
 */
package com.raldeza.dubbler.model.profile;

import android.os.Message;

import com.raldeza.dubbler.api.Feed;

import java.util.List;

class OtherProfileResultTask implements Runnable {
	final List<Feed> feedList;
	final int resultCode;
	final Message message;
	final OtherProfileHandler handler;

	OtherProfileResultTask(OtherProfileHandler handler, Message msg) {
		this.handler = handler;
		this.message = msg;
		this.feedList = (List<Feed>) msg.obj;
		this.resultCode = msg.arg1;
	}

	@Override
	public void run() {
		// Drops any earlier pending what=2, so only this result updates the list.
		handler.otherProfileModel.handler.removeMessages(2);
		handler.otherProfileModel.handler.sendMessage(handler.otherProfileModel.handler
				.obtainMessage(2, resultCode, 0, feedList));
	}
}
