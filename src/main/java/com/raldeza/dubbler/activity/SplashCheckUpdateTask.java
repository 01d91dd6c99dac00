/*
 * Asks the server whether a newer build exists, sending the activity's versionCode, sdkVersion and
 * an OS type of 1, and stores the answer in the activity's settings. A response whose
 * version.versionCode is non-null counts as a new version. In that case its fields are copied to
 * activity fields, a store page URI is derived from the download URL, everything is saved, and the
 * handler gets message 10 or 11 according to upgradeType. A null response or a null versionCode
 * records that there is no new version. An exception is only logged and leaves the stored flag
 * unchanged.
 */
package com.raldeza.dubbler.activity;

import android.text.TextUtils;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.sys.SYSCheckUpdateBuilder;
import com.raldeza.dubbler.api.sys.SYSCheckUpdateResponse;
import com.raldeza.dubbler.utils.AppLogger;

class SplashCheckUpdateTask implements Runnable {

    final SplashActivity activity;

    SplashCheckUpdateTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AppLogger.error("SplashActivity", "checkrunable---------->get in");
            AppLogger.error("SplashActivity", "currentVersionCode  ---------->"
                    + activity.versionCode);
            AppLogger.error("SplashActivity", "osVersion ------------> "
                    + activity.sdkVersion);
            AppLogger.error("SplashActivity", "os type:-------> 1");
            SYSCheckUpdateResponse r = ApiClient.execute(activity.getApplicationContext(),
                    new SYSCheckUpdateBuilder(activity.versionCode,
                            activity.sdkVersion, 1)
                            .getRequest());
            if (null != r) {
                AppLogger.error("SplashActivity", "r--------------->" + r);
                // A response without a version object is treated as no update.
                if (null == r.version) {
                    AppLogger.error("SplashActivity", "r.version is null.  This is impossible");
                    activity.settings.setHasNewVersion(false);
                } else {
                    if (null != r.version) {
                        // The fields are reused as follows: versionName holds the server's
                        // versionCode, platformName the downloadUrl, pendingState the upgradeType,
                        // and referrer the releaseLog.
                        activity.versionName = r.version.versionCode;
                        if (null == activity.versionName) {
                            AppLogger.error("SplashActivity",
                                    "r.version.versionCode is null，there is not new version");
                            activity.settings.setHasNewVersion(false);
                        } else {
                            activity.platformName = r.version.downloadUrl;
                            activity.pendingState = r.version.upgradeType;
                            activity.referrer = r.version.releaseLog;
                            // This Play Store check only writes a log line; the check that changes
                            // settings comes later, for an empty download URL.
                            if (activity.isPackageInstalled(activity,
                                    "com.android.vending")) {
                                AppLogger.error(" has installed google play-------->", "true");
                            } else {
                                AppLogger.error(" has installed google play-------->", "false");

                            }

                            // loginType keeps everything from the first "id=" in the download URL
                            // onward. It falls back to this package's id when the URL is null or
                            // has no "id=". For example, a URL ending in "details?id=abc&hl=en"
                            // gives "id=abc&hl=en", and loginSource becomes the store's web
                            // details address followed by that query.
                            int index = activity.platformName == null ? -1
                                    : activity.platformName.indexOf("id=");
                            activity.loginType = index < 0 ? "id=com.raldeza.dubbler"
                                    : activity.platformName.substring(index);
                            activity.loginSource = "http://play.google.com/store/apps/details?"
                                    + activity.loginType;
                            AppLogger.error("SplashActivity", "download uri browser: "
                                    + activity.loginSource);

                            // SplashDownloadClickListener reads these settings later:
                            // getNewVersionUrl for the Play app path and getUpdateBrowserUri for
                            // the browser fallback.
                            activity.settings.setHasNewVersion(true);
                            activity.settings
                                    .setNewVersionCode(activity.versionName);
                            activity.settings
                                    .setNewVersionUrl(activity.platformName);
                            activity.settings
                                    .setUpdateBrowserUri(activity.loginSource);
                            activity.settings.setUpgradeType(activity.pendingState);
                            // 仅当releaseLog不为空时存储，以免覆盖已有的记录

                            if (null != activity.referrer) {
                                activity.settings
                                        .setReleaseLog(activity.referrer);
                            }

                            // upgradeType 0 becomes message 10, which SplashHandler shows as an
                            // update dialog at most once a week. upgradeType 1 becomes message 11,
                            // a notice dialog. Any other value sends nothing.
                            if (activity.pendingState == 0) {
                                activity.handler.sendEmptyMessage(10);
                            } else if (activity.pendingState == 1) {
                                activity.handler.sendEmptyMessage(11);

                            }

                            // With an empty download URL, the saved values are replaced: the
                            // new-version URL becomes a market link to this package when Play is
                            // installed, and otherwise the browser URI is reset to the default web
                            // page.
                            if (TextUtils.isEmpty(activity.platformName)) {
                                if (activity.isPackageInstalled(activity,
                                        "com.android.vending")) {
                                    activity.settings
                                            .setNewVersionUrl("market://details?id=com.raldeza.dubbler");
                                } else {
                                    activity.settings
                                            .setUpdateBrowserUri("http://play.google.com/store/apps/details?id=com.raldeza.dubbler");
                                }
                            }
                            AppLogger.error("SplashActivity", "new VersionCode------------------->" + activity.versionName);
                            AppLogger.error("SplashActivity", "downloadurl------------------------>"
                                    + r.version.downloadUrl);
                            AppLogger.error("SplashActivity", "upgrateType------------------------>"
                                    + r.version.upgradeType);
                            AppLogger.error("SplashActivity", "releaseLog--------------------->"
                                    + r.version.releaseLog);

                            AppLogger.error("SplashActivity", "result---------------------------->There is new version");

                        }
                    }

                }
            } else {
                AppLogger.error("SplashActivity",
                        "-------------------------r : null------------------->");
                // A null response clears the stored flag, just as a missing versionCode does.
                activity.settings.setHasNewVersion(false);
            }
        } catch (Exception e) {
            // Any exception ends here without changing hasNewVersion or sending a message to the
            // handler.
            activity.logDebug(" NetWork Exception:" + e.getMessage());
        }
    }

}
