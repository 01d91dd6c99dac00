package com.raldeza.dubbler.activity.setting;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.raldeza.dubbler.utils.AppLogger;

import java.util.List;

class OpenMarketTask implements Runnable {

	final SettingMainActivity activity;
	OpenMarketTask(SettingMainActivity activity  ) {
		this.activity = activity; 
	}

	@Override
	public void run() {
		 //打开market
		 boolean isGooglePlayInstalled =activity.isPackageInstalled(activity,"com.android.vending"); 
	     if (isGooglePlayInstalled) { 
             AppLogger.error(" has installed google play------------------>", "true");
		     try {
                  //方法一
	             Uri uri = Uri.parse("market://details?id=" + "com.raldeza.dubbler");// id为包名
	        	 Intent loveIntent = new Intent(Intent.ACTION_VIEW, uri);
	        	 // setClassName makes the intent explicit, so startActivity throws if that
	        	 // activity class is absent and control falls into the next catch.
	        	 loveIntent.setClassName("com.android.vending",
	             "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
	        	 activity.startActivity(loveIntent);
	       }catch (Exception e) {
			e.printStackTrace();
			// 防止没有安装或者没有googlePlay这个应用市场
		   try{
	            //方法二
	            Uri uri = Uri.parse("market://details?id=" + "com.raldeza.dubbler");// id为包名
	            Intent loveIntent = new Intent(Intent.ACTION_VIEW, uri);
	            loveIntent.setClassName("com.android.vending",
                         "com.android.vending.SearchAssetListActivity");
                 activity.startActivity(loveIntent);
	       }catch(Exception e1){
	    	   e1.printStackTrace();
	    	   try{
	    		 //方法三
	           			Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.raldeza.dubbler");
			            Intent it = new Intent(Intent.ACTION_VIEW, uri);
			            boolean isLinkInstalled;
			            // Passing 0 adds no query flags; an empty result means nothing on the
			            // device handles the http URL, and only a log line is written.
			            List<ResolveInfo> installedBrowserList = activity.getPackageManager().queryIntentActivities(it, 0);
			            if (installedBrowserList.size() > 0) {
			                isLinkInstalled = true;
			            } else {
			                isLinkInstalled = false;
			            }
			            if(isLinkInstalled){
			                activity.startActivity(it);
			                AppLogger.error("AboutActivity  ", "Browser is available!");
			            }else{
			                AppLogger.error("AboutActivity  ", "There is no browser!");
			            }
		        
		      }catch(Exception e2){
	            	e2.printStackTrace();
		      }
	       }
		}
	}else{//如果没有安装google play：
		    AppLogger.error(" has installed google play----------------->", "false");
		    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.raldeza.dubbler");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            boolean isLinkInstalled;
            List<ResolveInfo> installedBrowserList = activity.getPackageManager().queryIntentActivities(it, 0);
            if (installedBrowserList.size() > 0) {
                isLinkInstalled = true;
            } else {
                isLinkInstalled = false;
            }
            if(isLinkInstalled){
                activity.startActivity(it);
                AppLogger.error("AboutActivity  ", "Browser is available!");
            }else{
                AppLogger.error("AboutActivity  ", "There is no browser!");
            }
     }

	}

}
