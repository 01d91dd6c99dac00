/*
 * Handles the result of the Facebook invite dialog opened from the friend screen. Only onComplete
 * does any work: it joins the invited ids from the to[n] bundle entries into a comma-separated
 * string. It logs that string as a Flurry "ugc.invite" event and as a StatisticsEvent whose sample
 * is the recipient count. Errors and cancel are ignored.
 */
package com.raldeza.dubbler.activity;

import android.os.Bundle;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class FacebookInviteDialogListener implements com.social.facebook.FacebookDialogListener {
    final FriendActivity activity;

    public FacebookInviteDialogListener(FriendActivity activity) {
        this.activity = activity;
    }

    public void onError(com.social.facebook.FacebookDialogError e) {
    }

    public void onFacebookError(com.social.facebook.FacebookError e) {
    }

    public void onComplete(Bundle values) {
        // A missing or empty result bundle logs nothing.
        if ((values == null) || (values.size() == 0)) return;
        AppLogger.error("FacebookInviteDialogListener",
                "facebook login on complete values =" + values.toString());
        AppLogger.error("FacebookInviteDialogListener",
                "to =" + values.get("to[0]") + ",size=" + values.size());
        // Join the recipients stored as to[n] entries; one entry of the bundle is not a recipient
        String uids = "";
        // Counts down from size - 2, so ids come out in reverse order with no trailing comma; e.g.
        // a bundle of size 3 holding to[0]=a and to[1]=b yields "b,a".
        for (int i = values.size() - 2; i >= 0; i--) {
            if (i == 0)
                uids = uids + values.get("to[" + i + "]");
            else {
                uids = uids + values.get("to[" + i + "]") + ",";
            }
        }
        AppLogger.error("FacebookInviteDialogListener", "uids =" + uids);
        Map<String, String> flurryEventMap = new HashMap<String, String>();
        flurryEventMap.put("invite", "fb");
        flurryEventMap.put("invite source", "find");
        flurryEventMap.put("inviteId", uids);
        StatisUtils.logFlurryEvent("ugc.invite", flurryEventMap);
        StatisticsEvent newEvent = new StatisticsEvent();
        newEvent.identifier = "ugc.invite";
        newEvent.value = 1;
        // The sample is size - 1, the same number of to[n] entries the loop read; e.g. size 3
        // gives 2.
        if (values.size() < 1) newEvent.sample = 0;
        else newEvent.sample = (values.size() - 1);
        newEvent.extra1 = "fb";
        newEvent.extra2 = "find";
        newEvent.extra3 = uids;
        StatisUtils.formatEvent(newEvent);
    }

    public void onCancel() {
    }
}
