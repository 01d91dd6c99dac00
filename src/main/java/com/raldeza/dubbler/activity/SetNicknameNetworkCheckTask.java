/*
 * Calls AppUtils.refreshUserInfo and reports its boolean result to the activity handler as message
 * 80 for true or 81 for false.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.utils.AppUtils;

class SetNicknameNetworkCheckTask implements Runnable {

    final SetNicknameActivity activity;

    SetNicknameNetworkCheckTask(SetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppUtils.refreshUserInfo(activity)) {
            activity.handler.sendEmptyMessage(80);
        } else {
            activity.handler.sendEmptyMessage(81);
        }
    }

}
