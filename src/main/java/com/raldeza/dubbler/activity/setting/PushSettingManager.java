/*
 * Process-wide singleton that converts between a bit-flag int and the separate push-notification
 * options held in UserPreferences, and starts background server exchanges. applyFlags writes
 * options from flags and getFlags rebuilds flags from options; the two round-trip for the bits
 * they handle. updateFlags and pushFlagsToServer record pendingFlags and queue a task on
 * CustomThreadPool. The tasks report through the two HandlerRegistry fields, so a caller must
 * addHandler before the request to hear the result and removeHandler afterwards.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;

public class PushSettingManager {

	HandlerRegistry pushSettingNotifier = new HandlerRegistry(R.id.push_settings_to_server);  // 把本地的设置同步到服务器的返回值
	HandlerRegistry syncSettingNotifier = new HandlerRegistry(R.id.sync_setting_from_server); // 从服务器同步设置的返回值
	
	/**
	 * Written by SyncFromServerTask with the server's value; markSynced applies it and copies it
	 * into pendingFlags.
	 */
	int syncedFlags = 65088;
	Context appContext;
	private Resources resources;
	private SharedPreferences prefs;
	private UserPreferences settingsStore;
	private static PushSettingManager instance = null;
	
	/**
	 * The application context is kept for the tasks' ApiClient calls; resources come from the
	 * passed context.
	 */
	private PushSettingManager(Context context) {
		appContext = context.getApplicationContext();
		resources = context.getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		settingsStore = UserPreferences.getInstance();
	}
	
	/**
	 * Synchronized so two threads cannot build two instances; the context only matters on the
	 * first call, and later ones are ignored.
	 */
	public synchronized static PushSettingManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushSettingManager(context);
		}
		return instance;
	}
	
	void logModel(String log) {
		if(!TextUtils.isEmpty(log)){
	       AppLogger.error("TAG_PUSH_SETTING_MODEL:",log);
		}
	}
	
	public void applyStoredFlags() {
		this.applyFlags(settingsStore.getSettings());
	}
	
	
		private int pendingFlags = 65088;
	public void updateFlags(int flags) {
		this.pendingFlags = flags;
		// The request carries Integer.MIN_VALUE, not these flags; the flags are only kept in
		// pendingFlags.
		CustomThreadPool.getInstance().excute(new CancellableTask(
				new SyncFromServerTask(this)));

	}
	public void addHandler(Handler handler) {
		// One handler is registered on both registries, so it receives push results and sync
		// results alike.
		pushSettingNotifier.register(handler);
		syncSettingNotifier.register(handler);
	}
	
	public void release() {
	}
	
	/**
	 * Bits 1 and 2 map straight to two options. Like, comment and AT each use a bit pair: the low
	 * bit alone sets the followings option (setStoredFlag for likes), both bits set the everyone
	 * option, and anything else sets neither. E.g. 0x30 gives comment-everyone true and
	 * comment-followings false, while 0x20 alone leaves both false.
	 */
	public void applyFlags(int flags) {
		// 1. 新粉丝通知
		this.settingsStore.setPushNotifyNewFollowers((flags & 1) != 0);

		// 2. 新留声选秀入选通知
		this.settingsStore.setPushNotifyNewEntrants((flags & 2) != 0);
		
		// 3. 赞:1无标志位(默认) 2有标志位(关注用户赞)3：有标志为（所有人的赞）
		if ((flags & 4) != 0
				&& (flags & 8) == 0) {
			settingsStore.setStoredFlag(true);
		} else {
			settingsStore.setStoredFlag(false);
		}
		
		if ((flags & 4) != 0
				&& (flags & 8) != 0) {
			settingsStore.setPushLikeNotifyEveryone(true);
		} else {
			settingsStore.setPushLikeNotifyEveryone(false);
		}
        
		
		// 4. 评论:1无标志位(默认) 2有标志位(关注用户评论)3：有标志为（所有人的评论）
		if ((flags & 0x10) != 0
				&& (flags & 0x20) == 0) {
			settingsStore.setPushCommentNotifyFollowings(true);
		} else {
			settingsStore.setPushCommentNotifyFollowings(false);
		}
		
		if ((flags & 0x10) != 0
				&& (flags & 0x20) != 0) {
			settingsStore.setPushCommentNotifyEveryone(true);
		} else {
			settingsStore.setPushCommentNotifyEveryone(false);
		}
        
		
		// 5. AT:1无标志位(默认) 2有标志位(关注用户AT)3：有标志为（所有人的AT）
		if ((flags & 0x80) != 0
				&& (flags & 0x100) == 0) {
			settingsStore.setPushAtNotifyFollowings(true);
		} else {
			settingsStore.setPushAtNotifyFollowings(false);
		}
		
		if ((flags & 0x80) != 0
				&& (flags & 0x100) != 0) {
			settingsStore.setPushAtNotifyEveryone(true);
		} else {
			settingsStore.setPushAtNotifyEveryone(false);
		}
        
		//赞 ：关注和所有人都未选中时为 true
		if(!settingsStore.isStoredFlag() && !settingsStore.isPushLikeNotifyEveryone()){
			settingsStore.setPushLikeNotifyOff(true);
		}else{
			settingsStore.setPushLikeNotifyOff(false);
		}
		
		//评论 ：关注和所有人都未选中时为 true
		if(!settingsStore.isPushCommentNotifyFollowings() && !settingsStore.isPushCommentNotifyEveryone()){
			settingsStore.setPushCommentNotifyOff(true);
		}else{
			settingsStore.setPushCommentNotifyOff(false);
		}
		
		//AT ：关注和所有人都未选中时为 true
		if(!settingsStore.isPushAtNotifyFollowings() && !settingsStore.isPushAtNotifyEveryone()){
			settingsStore.setPushAtNotifyOff(true);
		}else{
			settingsStore.setPushAtNotifyOff(false);
		}
		
		
	}
	
	/**
	 * The flags last handed to updateFlags or pushFlagsToServer.
	 */
	int getPendingSettings() {
		return pendingFlags;
	}

	/**
	 * The server's flags arrived: they replace the stored options.
	 */
	void markSynced() {
		applyFlags(syncedFlags);
		pendingFlags = syncedFlags;
	}

	void markSyncFailed() {
		logModel("sync from server failed, keeping the local settings " + pendingFlags);
	}

	public void removeHandler(Handler handler) {
		pushSettingNotifier.unregister(handler);
		syncSettingNotifier.unregister(handler);
	}
	
	public int getFlags() {
		// Starts from 65088, so bits this method does not touch keep that constant's value; each
		// option then sets or clears its own bits.
		int flags = 65088;
		
		// 1.粉丝
		if (this.settingsStore.isPushNotifyNewFollowers()) {
			flags |= 1;
		} else {
			flags &= ~1;
		}
		
		// 2.留声
		if (this.settingsStore.isPushNotifyNewEntrants()) {
			flags |= 2;
		} else {
			flags &= ~2;
		}
        
		//3. 赞（关注）
		if(this.settingsStore.isStoredFlag()){
			flags |= 4;
		}else{
			flags &= ~4;
		}
		
		//3. 赞（全部）
		if(this.settingsStore.isPushLikeNotifyEveryone()){
			flags |= 4;
			flags |= 8;
		}else{
			flags &= ~8;
		}
		
		//4. 评论（关注）
        if(this.settingsStore.isPushCommentNotifyFollowings()){
			flags |= 0x10;
		}else{
			flags &= ~0x10;
		}
        
        //4 .评论（全部）
		if(this.settingsStore.isPushCommentNotifyEveryone()){
			flags |= 0x10;
			flags |= 0x20;
		}else{
			flags &= ~0x20;
		}		
      

        
		//5. AT（关注）
        if(this.settingsStore.isPushAtNotifyFollowings()){
			flags |= 0x80;
		}else{
			flags &= ~0x80;
		}
        
        //5 .AT（全部）
		if(this.settingsStore.isPushAtNotifyEveryone()){
			flags |= 0x80;
			flags |= 0x100;
		}else{
			flags &= ~0x100;
		}	
		
		return flags;
	}
	
	
    public void pushFlagsToServer(int flags) {
    	this.pendingFlags = flags;
    	CustomThreadPool.getInstance().excute(new CancellableTask(
				new PushToServerTask(this, flags)));
	}
 }
