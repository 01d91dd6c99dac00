/*
 * Background Runnable that sends one flags value to the server through SYSSyncBuilder and
 * ApiClient, then reports the outcome as a message on the owner's pushSettingNotifier.
 */
package com.raldeza.dubbler.activity.setting;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.sys.SYSSyncBuilder;
import com.raldeza.dubbler.api.sys.SYSSyncResponse;

class PushToServerTask implements Runnable {

	final PushSettingManager owner;
	final int flags;

	PushToServerTask(PushSettingManager owner ,int flags) {
		this.owner = owner;
		this.flags = flags;
	}

	@Override
	public void run() {
		try {
			
			   SYSSyncBuilder builder = new SYSSyncBuilder(flags);
			   SYSSyncResponse response = ApiClient.execute(this.owner.appContext, builder.getRequest());
			   if(response != null){//是标志位沟通：
			       // A result of Integer.MIN_VALUE is reported with a different message code from
			       // any other value; a null response and an ApiException both report
			       // sync_setting_network_exception.
			       if(response.result != Integer.MIN_VALUE){
			    	   owner.pushSettingNotifier.sendEmptyMessage(2131165325);
			       }
			       else if(response.result == Integer.MIN_VALUE){
			    	  owner.pushSettingNotifier.sendEmptyMessage(2131165326);
			    	   
			       }
			   }else{
				   owner.pushSettingNotifier.sendEmptyMessage(R.id.sync_setting_network_exception);
			   }
			 
			} catch (ApiException e) {
				owner.logModel(" NetWork Exception:"+e.getMessage());
				owner.pushSettingNotifier.sendEmptyMessage(R.id.sync_setting_network_exception);
			}
	}
	

}
