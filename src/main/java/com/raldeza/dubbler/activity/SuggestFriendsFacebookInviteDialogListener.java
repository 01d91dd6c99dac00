/*
 * Records the invites sent from a Facebook invite dialog. When the dialog completes with a
 * non-empty result bundle, it joins the recipient ids, stored under the keys to[0], to[1] and so
 * on, into one comma-separated string. It then logs a ugc.invite event twice: once as a Flurry map
 * and once as a StatisticsEvent, both with the source guide. Cancel and both error callbacks do
 * nothing.
 */
package com.raldeza.dubbler.activity;

import android.os.Bundle;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

	public class SuggestFriendsFacebookInviteDialogListener implements com.social.facebook.FacebookDialogListener
	{

	    final SuggestFriendsActivity activity;

	    public SuggestFriendsFacebookInviteDialogListener(SuggestFriendsActivity activity)
	    {
	        this.activity = activity;
	    }

	    @Override
	    public void onCancel()
	    {
	    }

	    @Override
	    public void onComplete(Bundle bundle)
	    {
	        // A null or empty bundle logs and records nothing.
	        if(bundle == null || bundle.size() == 0)
	            return;
	        
	        AppLogger.error("FacebookInviteDialogListener", (new StringBuilder("facebook login on complete values =")).append(bundle.toString()).toString());
	        String s = bundle.get((new StringBuilder()).append("").append("").toString()) + ",size=" + bundle.size();
	        AppLogger.error("FacebookInviteDialogListener",s);
	        // Joins the invited ids, last index first
	        String uids = "";
	        // The recipient count is taken as size minus 1, the same count used for the event
	        // value. For example, a size of 4 reads to[2], to[1] and to[0], giving "c,b,a". Index
	        // 0 is appended without a trailing comma.
	        int i = bundle.size() - 2;
	        do
	        {
	            if(i < 0)
	                break;
	            if(i == 0)
	                uids = uids + bundle.get((new StringBuilder()).append("to[").append(i).append("]").toString());
	            else
	                uids = (new StringBuilder()).append(uids).append(bundle.get((new StringBuilder()).append("to[").append(i).append("]").toString())).append(",").toString();
	            i--;
	        } while(true);
	        AppLogger.error("FacebookInviteDialogListener", (new StringBuilder("uids =")).append(uids).toString());
	        // The Flurry event carries the same source and id list as extra2 and extra3 of the
	        // StatisticsEvent.
	        Map<String, String> map = new HashMap<String, String>();
	        map.put("invite", "");
	        map.put("invite source", "guide");
	        map.put("inviteId", uids);
	        StatisUtils.logFlurryEvent("ugc.invite", map);
	        StatisticsEvent statisticsevent = new StatisticsEvent();
	        statisticsevent.identifier = "ugc.invite";
	        statisticsevent.sample = 1;
	        if(bundle.size() < 1)
	            statisticsevent.value = 0;
	        // For example, a bundle of 4 entries records 3 invites.
	        statisticsevent.value = bundle.size() - 1;
	        statisticsevent.extra1 = "";
	        statisticsevent.extra2 = "guide";
	        statisticsevent.extra3 = uids;
	        StatisUtils.formatEvent(statisticsevent);
	    }

	    @Override
	    public void onError(com.social.facebook.FacebookDialogError error)
	    {
	    }

	    @Override
	    public void onFacebookError(com.social.facebook.FacebookError error)
	    {
	    }
	}
