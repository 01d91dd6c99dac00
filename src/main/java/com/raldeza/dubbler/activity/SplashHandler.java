/*
 * Runs splash navigation and update prompts on the looper of the thread that constructs it. Every
 * message is dropped once backPressed is set, so nothing opens after the user has left.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppUtils;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!activity.backPressed) {
            switch (message.what) {
                // The guide screen uses storeIntent, while codes 0 and 1 use browserIntent;
                // SplashInitTask sets the matching intent before sending each code.
                case R.id.launch_guide_activity:
                    activity.startActivity(activity.storeIntent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
                case 0:
                    activity.startActivity(activity.browserIntent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                    break;
                case 1:
                    // userInfoLoading is set to the opposite of userInfoFetched at the moment
                    // MainActivity is opened.
                    if (!AppUtils.userInfoFetched.get()) {
                        AppUtils.userInfoLoading.set(true);
                    } else {
                        AppUtils.userInfoLoading.set(false);
                    }
                    activity.startActivity(activity.browserIntent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                    break;
                case 10:
                    // 7*24*60*60*1000 is 604,800,000 ms, one week, which still fits in an int. The
                    // dialog is skipped if the last notify time is more recent than that.
                    if (System.currentTimeMillis() - activity.settings.getUpdateNotifyLastTime() >= (7 * 24 * 60 * 60 * 1000)) {

                        activity.logDebug("时间间隔大于1周     ");
                        activity.showUpdateDialog();
                    }

                    break;
                case 11:
                    activity.showNoticeDialog();
                    break;
            }
        }
    }

}
