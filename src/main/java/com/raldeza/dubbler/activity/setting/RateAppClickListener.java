/*
 * Opens a store page for the app when a dialog button is clicked. When the store package is
 * installed, it tries two store activities in turn with updateUri. If both fail to start, or the
 * package is absent, it opens helpUri in any app that can view it and logs whether such an app
 * exists.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.raldeza.dubbler.utils.AppLogger;

class RateAppClickListener implements DialogInterface.OnClickListener {

	final AboutActivity activity;

	RateAppClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// If Google Play is installed, open the link in it.
		if (activity.isPackageInstalled(activity, "com.android.vending")) {

			Intent intent = new Intent(Intent.ACTION_VIEW, activity.updateUri);

			try {
				// This pins the intent to one explicit component inside the store package.
				// startActivity throws if that component cannot be started, and the catch then
				// moves on to the next attempt.
				intent.setClassName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					intent.setClassName("com.android.vending",
							"com.android.vending.SearchAssetListActivity");
					activity.startActivity(intent);
				} catch (Exception e2) {
					e2.printStackTrace();
					// Last resort: queryIntentActivities looks for any handler of helpUri. With
					// none, the intent is never started, so no ActivityNotFoundException is
					// thrown.
					Intent intent1 = new Intent(Intent.ACTION_VIEW,
							activity.helpUri);
					boolean isAvailable = false;
					AppLogger.error(" has installed google play------------------>", "false");
					if (activity.getPackageManager().queryIntentActivities(
							intent1, 0).size() > 0) {
						isAvailable = true;
					}
					if (isAvailable) {
						activity.startActivity(intent1);
						AppLogger.error("AboutActivity  ", "Browser is available!");
					} else {
						AppLogger.error("AboutActivity  ", "There is no browser!");
					}
				}
			}
		}
		// Otherwise, open the fallback link in a browser.
		else {
			// This is the same helpUri path as the final fallback above, reached directly when the
			// store package is missing.
			Intent intent1 = new Intent(Intent.ACTION_VIEW, activity.helpUri);
			boolean isAvailable = false;
			AppLogger.error(" has installed google play------------------>", "false");
			if (activity.getPackageManager().queryIntentActivities(intent1, 0)
					.size() > 0) {
				isAvailable = true;
			}
			if (isAvailable) {
				activity.startActivity(intent1);
				AppLogger.error("AboutActivity  ", "Browser is available!");
			} else {
				AppLogger.error("AboutActivity  ", "There is no browser!");
			}
		}
	}

}
