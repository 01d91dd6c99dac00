/*
 * Handles the update dialog's download button by opening the new build's page. If the Play Store
 * app is installed, it tries the stored new-version URL in two Play activities, one after the
 * other. If both launches throw, it falls back to the stored browser URI. Without the Play Store
 * it goes straight to the browser URI.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.raldeza.dubbler.utils.AppLogger;

import java.util.List;

// 下载
class SplashDownloadClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashDownloadClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.isPackageInstalled(activity, "com.android.vending")) {

            // get download url from settings
            String url = activity.settings.getNewVersionUrl();
            Uri uri = Uri.parse(url);
            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                // this action will open google Play
                downloadIntent
                        .setClassName("com.android.vending",
                                "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                activity.startActivity(downloadIntent);

            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    // this action will open google Play
                    downloadIntent.setClassName("com.android.vending",
                            "com.android.vending.SearchAssetListActivity");
                    activity.startActivity(downloadIntent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // if open google play is failed, use a browser to broswer
                    // the google play page
                    uri = Uri.parse(activity.settings.getUpdateBrowserUri());

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);

                    // queryIntentActivities with flags 0 lists the activities that can handle the
                    // view intent. An empty list means startActivity would throw
                    // ActivityNotFoundException, so in that case nothing is opened and only a log
                    // line is written.
                    PackageManager packageManager = activity
                            .getPackageManager();
                    List<ResolveInfo> list = packageManager
                            .queryIntentActivities(browserIntent, 0);

                    boolean isBrowserIntentSafe = list.size() > 0;
                    if (isBrowserIntentSafe) {
                        activity.startActivity(browserIntent);
                        AppLogger.error("AboutActivity  ", "Browser is available!");
                    } else {
                        AppLogger.error("SplashActivity", "There is no browser!");
                    }
                }
            }
        } else {
            // Without the Play Store, the new-version URL is never used; only the browser URI is.
            Uri uri = Uri.parse(activity.settings.getUpdateBrowserUri());
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(
                    browserIntent, 0);
            boolean isBrowserIntentSafe = list.size() > 0;

            if (isBrowserIntentSafe) {
                activity.startActivity(browserIntent);
                AppLogger.error("AboutActivity  ", "Browser is available!");
            } else {
                AppLogger.error("SplashActivity", "There is no browser!");
            }
        }
    }

}
