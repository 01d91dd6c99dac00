/*
 * Static helpers shared across the app: they copy a user profile into the UserPreferences
 * singleton, read device and package identifiers, send the app's message broadcast, and start or
 * stop PushService with the stored session values. A profile refresh runs either on the caller's
 * thread through refreshUserInfo, or on CustomThreadPool through refreshUserInfoAsync, which wraps
 * a UserInfoRefreshTask in a CancellableTask. Both paths record completion in the shared
 * userInfoFetched flag. The MAC address is cached in preferences and the statistics device string
 * in a static field, each after the first non-empty lookup.
 */
package com.raldeza.dubbler.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.UserProfile;
import com.raldeza.dubbler.api.user.GetUserApi;
import com.raldeza.dubbler.api.user.UsetGetUserResponse;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.ModelRegistry;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.push.PushService;
import com.raldeza.dubbler.statistics.StatisUtils;

import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppUtils {
	
	public static DeviceInfo deviceInfo;

	public static XmlParamReader appState;
	
	public static byte[] buffer = null;
	
	/**
	 * Shared with UserInfoRefreshTask, which applies its response only while userInfoLoading reads
	 * false and then resets it to false. userInfoFetched turns true whenever a profile request
	 * returns without ApiException, even when the body is null.
	 */
	public static AtomicBoolean userInfoLoading = new AtomicBoolean(false);
	public static AtomicBoolean userInfoFetched = new AtomicBoolean(false);
	
	/**
	 * Copies each profile field into preferences. A null or empty largeUrl leaves the stored large
	 * head URL unchanged rather than clearing it, and a null profile throws at the first line.
	 */
	public static void saveUserProfile(UserProfile profile) {
        UserPreferences.getInstance().setUserPhotoUrl(profile.photoUrl);
        UserPreferences.getInstance().setUserName(profile.nickName);
        UserPreferences.getInstance().setUserFollowers(profile.followers);
        UserPreferences.getInstance().setUserFollowings(profile.followings);
        UserPreferences.getInstance().applySnsBinding(profile.snsBindingType);
        UserPreferences.getInstance().setUserViewNameRelation(profile.viewerRelation);
        UserPreferences.getInstance().setUserDescription(profile.desc);
        UserPreferences.getInstance().setUserVoiceCount(profile.voiceCount);
        UserPreferences.getInstance().setUserGender(profile.gender);
        if ( !TextUtils.isEmpty(profile.largeUrl)) {
        	 UserPreferences.getInstance().setLargeHeadUrl(profile.largeUrl);
        }
	}
	
	/**
	 * Blocking network call on the calling thread. The fetched flag is set as soon as execute
	 * returns, before the null check. The method returns true only when a non-null response was
	 * written to preferences. It returns false on a null response or on an ApiException, which is
	 * printed and not rethrown.
	 */
	public static boolean refreshUserInfo(Context context) {
		try {
			final GetUserApi getUserApi = new GetUserApi(UserPreferences.getInstance().getUserId());
			final UsetGetUserResponse userProfile = ApiClient.execute(context, getUserApi.getRequest());
			
			userInfoFetched.set(true);
			if (userProfile != null) {
				AppConfig.log(userProfile.toString());
                UserPreferences.getInstance().setUserPhotoUrl(userProfile.photoUrl);
                UserPreferences.getInstance().setUserName(userProfile.nickName);
                UserPreferences.getInstance().setUserFollowers(userProfile.followers);
                UserPreferences.getInstance().setUserFollowings(userProfile.followings);
                UserPreferences.getInstance().applySnsBinding(userProfile.SNSBindingType);
                UserPreferences.getInstance().setUserViewNameRelation(userProfile.viewerRelation);
                UserPreferences.getInstance().setUserDescription(userProfile.discription);
                UserPreferences.getInstance().setUserVoiceCount(userProfile.voiceCount);
                UserPreferences.getInstance().setUserGender(userProfile.gender);
                UserPreferences.getInstance().setUserDescription(userProfile.discription);
                if ( !TextUtils.isEmpty(userProfile.largeUrl)) {
                	 UserPreferences.getInstance().setLargeHeadUrl(userProfile.largeUrl);
                }
                return true;
			}
		} catch (ApiException exception) {
			exception.printStackTrace();
		}
		return false;
	}
	
    /**
     * Sends the message count and type under a fixed action. msgContent is attached only for
     * non-empty text, so receivers must handle that extra being absent.
     */
    public static void sendMessageBroadcast(Context context, int msgCount, String lastNewMessage, int msgType) {
    	Intent intent = new Intent();
        intent.setAction("com.raldeza.dubbler.service.msg");
        intent.putExtra("msgCount", msgCount);
        intent.putExtra("msgType", msgType);
        if (!TextUtils.isEmpty(lastNewMessage)) {
        	intent.putExtra("msgContent", lastNewMessage);
        }
        context.sendBroadcast(intent);
    }
	
	 /**
     * 获取设备ID.
     *
     * @param context the context
     * @return 设备ID
     */
    public static String getDeviceId(Context context) {
    	TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	return TelephonyMgr.getDeviceId();
    }
    
    /**
     * 读取MAC地址.
     *
     * @param context the context
     * @return MAC地址
     */
    public static String getMacAddress(Context context) {
    	// Preferences act as a cache: the Wi-Fi connection info is queried only while no address
    	// is stored. Only a non-empty result is saved, so an empty read is retried on the next
    	// call.
    	String macAddress = UserPreferences.getInstance().getMacAddress();
    	if (TextUtils.isEmpty(macAddress)) {
    		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
            	UserPreferences.getInstance().setMacAddress(macAddress);
            }
    	}
        return macAddress;
    }
    
	public static boolean isExternalStorageMounted() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return true;
		return false;
	}
	
	private static String deviceNumber;
	
	/**
	 * 获取用户的设备相关信息
	 */
	public static String getStatDeviceId(Context context) {
		// Built by StatisUtils on first use and kept for the life of the process; an empty result
		// is rebuilt on the next call.
		if(TextUtils.isEmpty(deviceNumber))
			deviceNumber = StatisUtils.buildBaseInfo(context);
		return deviceNumber;
	}
	
	/**
	 * 释放资源缓存
	 */
	public static void releaseResources(Context context) {
		// Order matters. The image cache is cleared and the registry's release runs first. Then
		// every LifecycleAware model still returned by getAll gets onDestroy, and only after that
		// are the registry's entries cleared.
		CacheFactory.forType(CacheType.TYPE_IMAGE).clearAll();
		ModelRegistry.getShared().release();
		for (BaseModel model : ModelRegistry.getShared().getAll()) {
			if (model instanceof LifecycleAware) {
				((LifecycleAware) model).onDestroy();
			}
		}
		ModelRegistry.getShared().clear();
	}
	
    public static String formatTime(long timestamp) {
    	// A new formatter is made per call because SimpleDateFormat is not thread-safe. The
    	// pattern uses the default time zone and has no year, so a time of 14:05:09 prints as
    	// month-day followed by 14:05:09.
    	SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
    	return format.format(timestamp);
    }
    
    /**获取app的版本*/  
    public static String getVersionName(Context context) {  
		// Falls back to 0.0 when the package lookup throws; getVersionCode below falls back to 0
		// in the same way.
		String version = "0.0";
        try {
        	PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
            version = pi.versionName;  
        } catch(Exception ex) {
            ex.printStackTrace();  
        }
        return version;
    }  
    
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 当前正在运行的进程名称
	 */
	public static String getProcessName(Context c) {
		// Finds this process by matching its pid against the running app processes, and returns
		// null when no entry matches.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
	
	public static void startPushService(Context context) {
		 /* 启动自定义的服务 */
        Intent pushIntent = new Intent();
        pushIntent.setClass(context, PushService.class);
        // The service receives the stored user status, id, ticket and token as extras, read at the
        // moment of the call.
        pushIntent.putExtra("status", UserPreferences.getInstance().getUserStatus());
        pushIntent.putExtra("user_id", UserPreferences.getInstance().getUserId());
        pushIntent.putExtra("ticket", UserPreferences.getInstance().getTicket());
        pushIntent.putExtra("token", UserPreferences.getInstance().getToken());
		context.startService(pushIntent);
	}
	
	public static void stopPushService(Context context) {
		 /* 关闭自定义的服务 */
		 Intent stopPushIntent = new Intent();
	     stopPushIntent.setClass(context, PushService.class);
	     // Stopping is requested through startService with the close action, so PushService gets
	     // it as a start command instead of being stopped directly.
	     stopPushIntent.setAction("com.raldeza.dubbler.service.close"); 
	     context.startService(stopPushIntent);
	}
	
	public static void refreshUserInfoAsync(Context context) {
		// Queues the same profile refresh as refreshUserInfo and returns at once. Its outcome is
		// visible only through preferences and the shared flags.
		CustomThreadPool.getInstance().excute(new CancellableTask(new UserInfoRefreshTask(context)));
	}

	/** The error tips under the names some callers use; see {@link com.raldeza.dubbler.utils.ErrorMessages}. */
	public static class ErrorMessages extends com.raldeza.dubbler.utils.ErrorMessages {
	}

	/**
	 * A second alias that adds no members, exposing the same tips as ErrorMessages under another
	 * name.
	 */
	public static class Messages extends com.raldeza.dubbler.utils.ErrorMessages {
	}
}
