/*
 * Handles the outcome of a social network authorization for the publish screen, where type 1 is
 * Facebook and type 2 is Twitter. On success it sets the owner's description to fb or tw, reports
 * a true status through notifyAtStatus and logs a register event. Every other outcome except
 * onIllegal reports a false status. Outcomes that carry a message show a short tip through the
 * owner's toaster when one is set.
 */
package com.raldeza.dubbler.comment;

import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppUtils;

class SnsAuthCallback implements AuthorizeCallback {
		
	SnsAuthCallback(PublisherAdditionalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(int type) {
		// 1 = Facebook, 2 = Twitter
		if (type == 1) {
			owner.description = "fb";
		} else if (type == 2) {
			owner.description = "tw";
		}
		owner.notifyAtStatus(type, true);
		
		// For a type other than 1 or 2, the description keeps its previous value, and the event
		// carries that value as extra1.
		StatisticsEvent event = new StatisticsEvent();
		event.identifier = "register";
		event.sample = 1;
		event.value = 1;
		event.extra1 = owner.description;
		event.extra2 = "publish";
		
		StatisUtils.formatEvent(event);
	}

	@Override
	public void onFailure(int type, int errCode, String errDesc, String description) {
		owner.notifyAtStatus(type, false);
	}

	@Override
	public void onNotBound(int type) {
		// The three connect outcomes share one message key and differ only by the code passed: -3
		// here, -2 in onBound and -1 in onConnectFailure.
		String message = AppUtils.ErrorMessages.getMessage("error_tips", "sns.connect", -3);
		if (owner.toaster != null) {
			owner.toaster.showTip(message, Toast.LENGTH_SHORT);
		}
		owner.notifyAtStatus(type, false);
	}

	@Override
	public void onBound(int type) {
		String message = AppUtils.ErrorMessages.getMessage("error_tips", "sns.connect", -2);
		if (owner.toaster != null) {
			owner.toaster.showTip(message, Toast.LENGTH_SHORT);
		}
		owner.notifyAtStatus(type, false);
	}

	@Override
	public void onConnectFailure(int type) {
		String message = AppUtils.ErrorMessages.getMessage("error_tips", "sns.connect", -1);
		if (owner.toaster != null) {
			owner.toaster.showTip(message, Toast.LENGTH_SHORT);
		}
		owner.notifyAtStatus(type, false);
	}

	@Override
	public void onAuthorizeFailure(int type) {
		// Status is reported before the tip. The tip needs both a toaster and an attached activity
		// to load its string, and types other than 1 and 2 get no tip.
		owner.notifyAtStatus(type, false);
		switch (type) {
		case 1:
			if (owner.toaster != null && owner.getActivity() != null) {
				String message = owner.getActivity().getString(R.string.authorize_fail_fb);
				owner.toaster.showTip(message, Toast.LENGTH_SHORT);
			}
			break;
		case 2:
			if (owner.toaster != null && owner.getActivity() != null) {
				String message = owner.getActivity().getString(R.string.authorize_fail_tw);
				owner.toaster.showTip(message, Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	@Override
	public void onCanceled(int type) {
		owner.notifyAtStatus(type, false);
	}
	
	@Override
	public void onIllegal(int type) {
		// Only shows a tip; no status is sent through notifyAtStatus for this outcome.
		owner.toaster.showTip(AppUtils.ErrorMessages.getMessage("error_tips", "sns.connect", -100), Toast.LENGTH_SHORT);
	}

	@Override
	public void onTokenUpdateFailure(int type) {
		owner.notifyAtStatus(type, false);
		// Any type other than 1 takes the Twitter token message.
		if (type == 1) {
			String message = AppUtils.ErrorMessages.getMessage("error_tips", "sns.updateToken_fb", -1);
			if (owner.toaster != null) {
				owner.toaster.showTip(message, Toast.LENGTH_SHORT);
			}
		} else {
			String message = AppUtils.ErrorMessages.getMessage("error_tips", "sns.updateToken_tw", -1);
			if (owner.toaster != null) {
				owner.toaster.showTip(message, Toast.LENGTH_SHORT);
			}
		}
	}
	
	final PublisherAdditionalFragment owner;
	
}
