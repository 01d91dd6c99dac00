package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;

/**
 * Dialog button handler that runs the bind action and then records a bind event.
 */
class BindSnsClickListener implements DialogInterface.OnClickListener {
	
	BindSnsClickListener(PublisherAdditionalFragment owner, Runnable action, int titleId) {
		this.owner = owner;
		this.action = action;
		this.titleId = titleId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (action != null) {
			action.run();
		}
		// Statistics for the bind event
		if (titleId == R.string.publisher_connect_to_fb_title) {
			// description is set before the event is built so that platform reads it. Any title
			// other than the Facebook one counts as Twitter, and the action runs before either
			// event.
			owner.description = "fb";
			StatisticsEvent event = new StatisticsEvent();
			event.identifier = "bind";
			event.sample = 1;
			event.value = 1;
			event.extra1 = owner.description;
			event.extra2 = "publish";
			
			StatisUtils.formatEvent(event);
		} else {
			owner.description = "tw";
			StatisticsEvent event = new StatisticsEvent();
			event.identifier = "bind";
			event.sample = 1;
			event.value = 1;
			event.extra1 = owner.description;
			event.extra2 = "publish";
			
			StatisUtils.formatEvent(event);
		}
	}
	
	final PublisherAdditionalFragment owner;
	final Runnable action;
	final int titleId;
	
}
