/*
 * Runnable that dismisses the shared TipsDialog instance; run does not read the handler it stores.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.utils.TipsDialog;

class TipsDialogTask implements Runnable {
	final FeedDetailHandler handler;
	
	TipsDialogTask(FeedDetailHandler handler) {
		this.handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		TipsDialog.getInstance().dismiss();
	}
}
