/*
 * Turns SNS authorization results for the widget publisher into toasts and state. Failures and
 * bound-state cases show tips from the sns.connect entries in AppUtils.appState. A success marks
 * Facebook (type 1) or Twitter (type 2) as shared, refreshes its icon and logs a register event
 * tagged publish.
 */
package com.raldeza.dubbler.appwidget;

import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppUtils;

class WidgetPublisherListener implements AuthorizeCallback {
    final WidgetPublisherActivity activity;

    WidgetPublisherListener(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBound(int type) {
        // Each sns.connect outcome looks up its own code: -3 for onBound, -2 for onNotBound, -1
        // for onConnectFailure and -100 for onIllegal.
        activity.toastHelper.show(AppUtils.appState.getTip("error_tips", "sns.connect", -3), Toast.LENGTH_SHORT);    
    }

    @Override
    public void onNotBound(int type) {
        activity.toastHelper.show(AppUtils.appState.getTip("error_tips", "sns.connect", -2), Toast.LENGTH_SHORT);
    }
    
    @Override
    public void onAuthorizeFailure(int type) {
        
        // Only types 1 and 2 show a message. Any other type fails without a toast.
        switch (type) {
        case 1:
            activity.toastHelper.show(R.string.authorize_fail_fb, Toast.LENGTH_SHORT);
            break;
        case 2:
            activity.toastHelper.show(R.string.authorize_fail_tw, Toast.LENGTH_SHORT);
            break;
        }
    }

    @Override
    public void onCanceled(int type) {
    }

    @Override
    public void onConnectFailure(int type) {
        activity.toastHelper.show(AppUtils.appState.getTip("error_tips", "sns.connect", -1), Toast.LENGTH_SHORT);
    }

    @Override
    public void onIllegal(int type) {
        activity.toastHelper.show(AppUtils.appState.getTip("error_tips", "sns.connect", -100), Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(int type, int errorCode, String errorTips, String url) {
        // The generic error tip is shown, and errorCode, errorTips and url play no part in it.
        activity.toastHelper.show(AppUtils.appState.getTip("error_tips"), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(int type) {
        // Type values other than 1 and 2 change no state and log no event.
        switch(type) {
        case 1:
            activity.facebookShared = true;
            activity.updateFacebookIcon();
            StatisticsEvent fb = new StatisticsEvent();
            fb.identifier = "register";
            fb.value = 1;
            fb.sample = 1;
            fb.extra1 = "fb";
            fb.extra2 = "publish";
            StatisUtils.formatEvent(fb);
            break;
            
        case 2:
            activity.twitterShared = true;
            activity.updateTwitterIcon();
            StatisticsEvent tw = new StatisticsEvent();
            tw.identifier = "register";
            tw.value = 1;
            tw.sample = 1;
            tw.extra1 = "tw";
            tw.extra2 = "publish";
            StatisUtils.formatEvent(tw);
            break;
        }
    }

    @Override
    public void onTokenUpdateFailure(int type) {
        
    }
}
