/*
 * Reacts to Facebook or Twitter authorization outcomes on the suggest-friends screen. Most failure
 * callbacks show a toast with an error tip from the error_tips state. On success it logs a
 * register event and then invites friends from that network.
 */
package com.raldeza.dubbler.activity;

import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppUtils;

class SuggestFriendsSnsListener implements AuthorizeCallback {

    final SuggestFriendsActivity activity;

    SuggestFriendsSnsListener(SuggestFriendsActivity activity) {
        this.activity = activity;
    }

    /**
     * The sns.connect codes passed to getErrorTip are -2 when already bound, -3 when not bound, -1
     * on connect failure and -100 when illegal.
     */
    @Override
    public void onBound(int type) {
        activity.toastHelper
                .showText(AppUtils.appState.getErrorTip("error_tips", "sns.connect", -2),
                        Toast.LENGTH_SHORT);
    }

    @Override
    public void onNotBound(int type) {
        activity.toastHelper
                .showText(AppUtils.appState.getErrorTip("error_tips", "sns.connect", -3),
                        Toast.LENGTH_SHORT);
    }

    @Override
    public void onAuthorizeFailure(int type) {
        // Type 1 is Facebook and type 2 is Twitter, as in onSuccess; other types show nothing.
        switch (type) {
            case 1:
                activity.toastHelper.show(R.string.authorize_fail_fb,
                        Toast.LENGTH_SHORT);
                break;
            case 2:
                activity.toastHelper.show(R.string.authorize_fail_tw,
                        Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * A canceled authorization is silent, as is a token update failure.
     */
    @Override
    public void onCanceled(int type) {

    }

    @Override
    public void onConnectFailure(int type) {
        activity.toastHelper
                .showText(AppUtils.appState.getErrorTip("error_tips", "sns.connect", -1),
                        Toast.LENGTH_SHORT);
    }

    @Override
    public void onIllegal(int type) {
        activity.toastHelper
                .showText(AppUtils.appState.getErrorTip("error_tips", "sns.connect", -100),
                        Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(int type, int code, String msg, String domain) {
        // Server failures ignore code, msg and domain and show the default error tip.
        activity.toastHelper.showText(AppUtils.appState.getDefaultErrorTip("error_tips"),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(int type) {
        // Each success records a register event with sample 1, the network tag and "suggest" as
        // extras, then opens the matching invite flow; other types do nothing.
        switch (type) {
            case 0x01:
                StatisticsEvent stats27 = new StatisticsEvent();
                stats27.identifier = "register";
                stats27.sample = 1;
                stats27.extra1 = "fb";
                stats27.extra2 = "suggest";
                StatisUtils.formatEvent(stats27);
                activity.inviteFacebookFriends();
                break;
            case 0x02:
                StatisticsEvent stats28 = new StatisticsEvent();
                stats28.identifier = "register";
                stats28.sample = 1;
                stats28.extra1 = "tw";
                stats28.extra2 = "suggest";
                StatisUtils.formatEvent(stats28);
                activity.inviteTwitterFriends();
                break;
        }
    }

    @Override
    public void onTokenUpdateFailure(int type) {

    }
}
