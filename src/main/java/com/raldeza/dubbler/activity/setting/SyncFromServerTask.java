/*
 * Background Runnable that asks the server for the stored push flags and reports the result on the
 * owner's syncSettingNotifier.
 */
package com.raldeza.dubbler.activity.setting;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.sys.SYSSyncBuilder;
import com.raldeza.dubbler.api.sys.SYSSyncResponse;
import com.raldeza.dubbler.utils.AppLogger;

class SyncFromServerTask implements Runnable {

	final PushSettingManager owner;
	SyncFromServerTask(PushSettingManager owner  ) {
		this.owner = owner; 
	}

	@Override
	public void run() {
		try {  
			   // Integer.MIN_VALUE is passed as the flags value for this request, and the same
			   // value in the reply marks failure.
			   SYSSyncBuilder builder = new SYSSyncBuilder(Integer.MIN_VALUE);  
			   SYSSyncResponse response = ApiClient.execute(this.owner.appContext, builder.getRequest());
			   if(response != null){//是标志位沟通：
			       if(response.result != Integer.MIN_VALUE){
			    	  // The value is stored in the shared syncedFlags field before the message
			    	  // goes out, so markSynced can apply it; it also rides along with the success
			    	  // message.
			    	  owner.syncedFlags = response.result ;
			    	  AppLogger.error("SYNC", "-----sync from server success---->setting:" + Integer.toString(owner.syncedFlags));  
			    	  owner.syncSettingNotifier.sendMessage(R.id.sync_from_server_success, owner.syncedFlags, null);
			       }
			       else if(response.result == Integer.MIN_VALUE){
			    	   AppLogger.error("SYNC", "--------sync from server fial------->");
			    	   owner.syncSettingNotifier.sendEmptyMessage(R.id.sync_from_server_fail);
			       }
			   }else{
				   // A missing response and an ApiException both send close_tips_dialog rather
				   // than the fail code.
				   owner.syncSettingNotifier.sendEmptyMessage(R.id.close_tips_dialog);
			   }
			 
			} catch (ApiException e) {
				owner.syncSettingNotifier.sendEmptyMessage(R.id.close_tips_dialog);
			} 

	}

}
