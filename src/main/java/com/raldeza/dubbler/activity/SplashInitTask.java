/*
 * Does the startup work behind the splash screen in a fixed order. It sends activation statistics
 * on first start, parses error tips and sound effects from XML, and either restores saved
 * credentials or clears user data. It then sets up the update check, push service and
 * notifications before prepareApp. Finally it picks the next screen from the stored user id,
 * status and guide count, and schedules it on the activity handler with a 3 s delay.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.filter.effect.EffectManager;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.NotificationHelper;

/**
 * 执行数据加载，完成时分发message到handler
 */
class SplashInitTask implements Runnable {

    final SplashActivity activity;

    SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // 启动
        if (UserPreferences.getInstance().isFirstStart()) {
            StatisUtils.sendRecord(activity.getApplicationContext(),
                    "activation", 1, null);
        }
        AppUtils.appState.parse(activity.getResources().getXml(
                R.xml.error_tips));
        // 初始化音源信息
        EffectManager.getInstance(activity).loadEffects(
                activity.getResources().getXml(R.xml.sound_effects));

        String accessToken = activity.settings
                .getToken();
        String ticketToken = activity.settings
                .getTicket();
        // Credentials are restored and pending logs uploaded only when both ticket and token are
        // non-empty; if either is missing, the stored user data is cleared instead.
        if (!TextUtils.isEmpty(ticketToken) && !TextUtils.isEmpty(accessToken)) {
            ApiClient.setCredentials(activity.getApplicationContext(), ticketToken, accessToken);
            StatisUtils.uploadPendingLogs(activity
                    .getApplicationContext());
            StatisUtils.scheduleUpdate(activity
                    .getApplicationContext());
        } else {
            activity.settings.clearUserData();
        }

        activity.checkUpdate();
        AppUtils.startPushService(activity
                .getApplicationContext());
        NotificationHelper.getInstance(this.activity.getApplicationContext())
                .init();

        try {
            // If the 200 ms pause is interrupted, the exception is only logged.
            Thread.sleep(200l);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.prepareApp();

        NotificationHelper.getInstance(this.activity.getApplicationContext())
                .playSplash();

        // A non-zero user id routes by status: -100 shows a login error and then goes to login, -1
        // goes to login, and 1 or 2 refresh user info and open MainActivity through message 1. Any
        // other status schedules no screen.
        if (activity.settings.getUserId() != 0) {
            switch (activity.settings.getUserStatus()) {
                case -100:
                    // Posting runs SplashLoginErrorTask, with its toast, on the handler's looper
                    // thread instead of this one.
                    activity.handler.post(new SplashLoginErrorTask(this));
                    break;
                case -1:
                    activity.browserIntent = new Intent(activity, LoginActivity.class);
                    activity.handler.sendEmptyMessageDelayed(0, 3000l);
                    break;
                case 1:
                case 2:
                    AppUtils.refreshUserInfoAsync(activity);

                    BaseModel.getInstance(OwnFollowingModel.class)
                            .startGetFollowingsFromServer();

                    activity.browserIntent = new Intent(activity, MainActivity.class);
                    activity.handler.sendEmptyMessageDelayed(1, 3000l);

                    AppLogger.error("SplashActivity", "twitter token     "
                            + UserPreferences.getInstance().getTwitterToken()
                            + "      facebook token: "
                            + UserPreferences.getInstance().getFacebookToken());
                    break;
            }
        } else {
            activity.launchCount = UserPreferences.getInstance().getGuideDisplayTimes();
            // The guide shows only when the stored count is -1. The count is raised to 0 and
            // saved, so the next launch without a user id goes straight to LoginActivity.
            if (activity.launchCount == -1) {
                activity.launchCount++;
                UserPreferences.getInstance().setGuideDisplayTimes(activity.launchCount);
                activity.storeIntent = new Intent(activity, GuideViewsActivity.class);
                activity.handler.sendEmptyMessageDelayed(R.id.launch_guide_activity, 3000l);
            } else {
                activity.browserIntent = new Intent(activity, LoginActivity.class);
                activity.handler.sendEmptyMessageDelayed(0, 3000l);
            }
        }

    }

}
