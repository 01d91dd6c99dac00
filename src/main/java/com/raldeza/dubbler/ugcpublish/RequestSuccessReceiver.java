package com.raldeza.dubbler.ugcpublish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.raldeza.dubbler.utils.AppLogger;

/**
 * On a successful request, starts the publish service if items are pending
 * and the publish manager is not busy.
 */
public class RequestSuccessReceiver extends BroadcastReceiver {

	private void log(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			AppLogger.error("RequetsSuccessReceiver", msg);
		}
	}

	/**
	 * The service is started only when the manager is idle and has pending items, so broadcasts
	 * during an active publish do not start it again.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		log("[[Received successful response]] >>>>");
		PublishManager pubManager = PublishManager.getInstance(context);
		if (!pubManager.isBusy()) {
			if (pubManager.getPendingCount() > 0) {
				// No start_upload extra is set, so the service takes its default of true and
				// starts uploading.
				Intent startIntent = new Intent(context, UgcPublishService.class);
				context.startService(startIntent);
				log("[[Received successful response]] >>>> start the publish service");
			}
		}
	}

}
