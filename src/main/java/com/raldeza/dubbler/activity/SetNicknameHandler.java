/*
 * Applies results posted back by the nickname workers, on the looper given at construction. Codes
 * -3, -2, -1, 0 and 23 come from SetNicknameSubmitTask, and 80 and 81 come from
 * SetNicknameNetworkCheckTask. Most error codes dismiss the tips dialog and show a toast. A 0
 * saves the name and marks the user registered. An 80 shows a done state in the dialog, then
 * leaves the screen after half a second.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppLogger;

class SetNicknameHandler extends Handler {

    final SetNicknameActivity activity;

    public SetNicknameHandler(SetNicknameActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

            case -3:
                // illegal
                activity.tipsDialog.dismiss();
                activity.toastHelper.show(R.string.nickname_illegal, Toast.LENGTH_SHORT);
                break;
            case -2:
                // duplicated error
                activity.tipsDialog.dismiss();
                // A taken name switches the ok image to the disabled drawable and makes it
                // non-clickable, so it stops acting as the clear button set up by
                // NicknameEditClickListener.
                activity.okImageView
                        .setBackgroundResource(R.drawable.set_nickname_disable);
                activity.okImageView.setVisibility(View.VISIBLE);
                activity.okImageView.setClickable(false);
                activity.disableDoneButton();
                activity.toastHelper.show(R.string.nickname_dup, Toast.LENGTH_SHORT);

                break;
            case -1:
                // error
                activity.tipsDialog.dismiss();
                activity.toastHelper.show(R.string.nickname_complete_fail, Toast.LENGTH_SHORT);
                break;
            case 0:
                // 修改成功
                AppLogger.error("SetNicknameActivity", "msg.toString() = " + message.obj.toString());
                // message.obj is the nickname String that SetNicknameSubmitTask passed to
                // obtainMessage. Status 1 is one of the values that SplashInitTask later routes to
                // MainActivity.
                UserPreferences.getInstance().setUserName(message.obj.toString());
                UserPreferences.getInstance().setUserStatus(1);
                UserPreferences.getInstance().setUserNameDup(false);
                StatisticsEvent stats31 = new StatisticsEvent();
                stats31.identifier = "register";
                stats31.sample = 1;
                stats31.extra1 = activity.snsType;
                stats31.extra2 = activity.fromSource;
                StatisUtils.formatEvent(stats31);
                com.fiksu.asotracking.e.a(activity.getApplicationContext(), "");
                // Unlike the error cases, this branch leaves the tips dialog open.
                activity.okImageView.setBackgroundResource(R.drawable.set_nickname_aviliable);
                activity.okImageView.setVisibility(View.VISIBLE);
                activity.okImageView.setClickable(false);
                activity.enableDoneButton();
                activity.checkNicknameDuplicate();
                break;
            case 23:
                // request failed
                activity.tipsDialog.dismiss();
                break;
            case 80:
                // success

                activity.tipsDialog.updateMessage(activity.getString(R.string.done));
                activity.tipsDialog.updateProgress(R.drawable.tips_done);

                // The 500 ms delay keeps the done text and icon visible before
                // OpenSuggestFriendsTask dismisses the dialog.
                postDelayed(new OpenSuggestFriendsTask(this), 500L);

                break;
            case 81:
                // failed
                activity.tipsDialog.dismiss();
                break;

        }
    }

}
