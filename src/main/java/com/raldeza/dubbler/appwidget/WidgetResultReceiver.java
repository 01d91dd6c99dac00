/*
 * Receives a broadcast with an int "twitter_result" extra and forwards it to the publisher's
 * result dispatcher as onTwitterResult, with 2 as the first argument and RESULT_OK or
 * RESULT_CANCELED as the result.
 */
package com.raldeza.dubbler.appwidget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raldeza.dubbler.utils.AppLogger;

public class WidgetResultReceiver extends BroadcastReceiver {
	
	final WidgetPublisherActivity publisher;
	/**
	 * Kept between broadcasts, so an intent with no extras is switched on the previous value.
	 */
	private int resultCode;
	public WidgetResultReceiver(WidgetPublisherActivity publisher){
		this.publisher = publisher;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle =intent.getExtras();
		if(bundle!=null)
			resultCode = bundle.getInt("twitter_result", -2);
		
		// Codes 2 and 3 both report cancellation; the default -2 and any other code send nothing.
		switch(resultCode)
	      {
	        case 1:
	        	AppLogger.error("[[Widget Publisher]]","---------->Result_ok");
	        	publisher.resultDispatcher.onTwitterResult(2, Activity.RESULT_OK, intent);
	          break;
	        case 2:
	        	AppLogger.error("[[Widget Publisher]]","------------>Resutlt_canceled");
	        	publisher.resultDispatcher.onTwitterResult(2, Activity.RESULT_CANCELED, intent);
	          break;
	        case 3:
	        	AppLogger.error("[[Widget Publisher]]","------------>Resutlt_canceled");
	        	publisher.resultDispatcher.onTwitterResult(2, Activity.RESULT_CANCELED, intent);
	          break;
	      }
		
	}
}
