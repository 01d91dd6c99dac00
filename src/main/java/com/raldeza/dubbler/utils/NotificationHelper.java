/*
 * Process-wide singleton that posts and cancels status bar notifications and plays short interface
 * sounds. Each notification is keyed by the package name as its tag plus one of three fixed IDs.
 * Posting again under an ID therefore replaces the earlier notification instead of adding another.
 * Sounds are loaded into one SoundPool at construction and played by their stored IDs. The push
 * sound and vibration depend on the user's preferences, on the quiet-hours window checked in
 * inSlienceTime, and on whether recording is in progress.
 */
package com.raldeza.dubbler.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.prefs.UserPreferences;

import java.text.SimpleDateFormat;

public class NotificationHelper implements LifecycleAware {
	
	//通知ID ////////////////////////////////////////////////////////////////////////
    private static final int PUSH_MSG_NOTIFY = 1000;  	//来自服务器推送消息的通知
	/**
	 * Every notify and cancel call pairs these IDs with mTag, so a cancel must pass the same tag
	 * to remove them.
	 */
	private static final int FEED_UPLOAD_NOTIFY = 1001; //录音上传通知
	private static final int FEED_UPLOAD_FAILED_NOTIFY = 1002; //录音上传失败通知
    ////////////////////////////////////////////////////////////////////////////////
    
	private String mTag;
    /**
     * Holds up to six concurrent streams on the notification stream; the int fields below are the
     * sample IDs that load returned for it.
     */
    private SoundPool mSoundNotifySoundPool;
    private Context mContext;
    private int mPushSoundID;
    private int mRecordBeginID;
    private int mRecordEndID;
    private int mPublishID;
    private int mSplashID;
    private int mPullRefreshID;
    private int mLikeID;
    
    private Vibrator mVibrator;
    private NotificationManager mNotificationManager;
    private UserPreferences mSettingManager;
    private static NotificationHelper mInstance = null;
    
    /**
     * Wait 1 ms, then vibrate 20 ms; the pattern plays once because vibrate is called with repeat
     * index -1.
     */
    private static final long[] mVibratePattern = new long[] {1, 20};
    
    /**
     * The Context from the first call is kept for the life of the process; contexts passed by
     * later callers are ignored.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
    	if (mInstance == null) {
    		mInstance = new NotificationHelper(context);
    	}
    	return mInstance;
    }

	private NotificationHelper(Context c) {
		mSoundNotifySoundPool = new SoundPool(6, AudioManager.STREAM_NOTIFICATION, 0);
		mContext = c;
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	mSettingManager = UserPreferences.getInstance();
		mTag = mContext.getPackageName();
		mPushSoundID = mSoundNotifySoundPool.load(c, R.raw.push, 0);
		mRecordBeginID = mSoundNotifySoundPool.load(c, R.raw.begin_record, 0);
		mRecordEndID = mSoundNotifySoundPool.load(c, R.raw.end_record, 0);
		mPublishID = mSoundNotifySoundPool.load(c, R.raw.publish, 0);
		mSplashID = mSoundNotifySoundPool.load(c, R.raw.splash, 0);
		mPullRefreshID = mSoundNotifySoundPool.load(c, R.raw.pullrefresh, 0);
		mLikeID = mSoundNotifySoundPool.load(c, R.raw.like, 0);
	}
	
	/**
	 * Checks the clock only when quiet time is enabled. The local time is formatted as HH:mm and
	 * split, so 23:05 gives hour 23 and minute 5 for isInQuietHours.
	 */
	private boolean inSlienceTime() {
		if (mSettingManager.isPushNotifyQuietTime()) {
			long currentTime = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String time = format.format(currentTime);
			String[] items = time.split(":");
			int hour = Integer.valueOf(items[0]);
			int mins = Integer.valueOf(items[1]);
			return mSettingManager.isInQuietHours(hour, mins);
		} else {
			return false;
		}
	}
	
	private Notification makeNotification(String title, String refreshMsg, Class<?> cls, boolean updateMsgCount) {
        // 设置通知的事件消息
        CharSequence contentTitle = title; // 通知栏标题
        long when = System.currentTimeMillis(); 
        CharSequence contentText = refreshMsg; // 通知栏内容
        Intent notificationIntent = new Intent(); //点击该通知后要跳转的Activity
        // With a null class the intent has no component. Every notification, upload ones included,
        // carries refresh=true and from=push.
        if (cls != null)
        	notificationIntent.setClass(mContext, cls);
        notificationIntent.putExtra("refresh", true);
        notificationIntent.putExtra("from", "push");
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that differ only in extras share
        // one PendingIntent, whose extras are overwritten by the newest notification.
        PendingIntent contentItent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.notify_icon).setTicker(refreshMsg).setWhen(when)
                .setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(contentItent).build();
        // Green LED blinking 300 ms on and 1000 ms off; auto-cancel removes the notification when
        // it is tapped.
        notification.ledARGB = 0xff00ff00;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
	}
	
	private void vibrate(boolean slience) {
        // Skipped during quiet hours, when the caller passes true, or when the vibration
        // preference is off. The Vibrator service is fetched on first use.
        if (!inSlienceTime() && 
        		!slience && 
        		mSettingManager.isPushNotifyVibration()) {
        	if (mVibrator == null) {
        		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        	}
        	mVibrator.vibrate(mVibratePattern, -1);
        }
	}
	
	public void cancelUploadNotify() {
		mNotificationManager.cancel(mTag, FEED_UPLOAD_NOTIFY);
	}
	     
	/* 取消消息通知 */
	public void cancelMsgNotify() {
		mNotificationManager.cancel(mTag, PUSH_MSG_NOTIFY);
		mNotificationManager.cancel(mTag, FEED_UPLOAD_FAILED_NOTIFY);
	}
	
	public void notifyMsg(String title, String refreshMsg, int currNewMsgCount, Class<?> cls) {
		notifyMsg(title, refreshMsg, currNewMsgCount, cls, false);
	}
	
	public void notifyFeedUploadProcess(String title, int progress) {
		// Positive progress posts or replaces the upload notification, with the singular text for
		// exactly 1. Zero cancels it and negative values do nothing. The publish chime plays on
		// every positive call unless recording is in progress.
		if (progress > 0) {
			String info = null;
			if (progress == 1) {
				info = String.format(mContext.getString(R.string.notify_one_feed_upload_msg), progress);
			} else {
				info = String.format(mContext.getString(R.string.notify_feed_upload_msg), progress);
			}
	        Notification notification = makeNotification(title, info, null, false);
			mNotificationManager.notify(mTag, FEED_UPLOAD_NOTIFY, notification);

	        if (!mSettingManager.isRecording()) {
	        	mSoundNotifySoundPool.play(mPublishID, 1.0f, 1.0f, 0, 0, 1.0f);
	        }
		} else if (progress == 0) {
			/* progress为0时候撤销掉通知栏 */
			mNotificationManager.cancel(mTag, FEED_UPLOAD_NOTIFY); 
		}
	}
	
	public void notifyFeedUploadFailed() {
        Notification notification = makeNotification(mContext.getString(R.string.app_name), mContext.getString(R.string.notify_feed_uploading_failed), null, false);
		mNotificationManager.notify(mTag, FEED_UPLOAD_FAILED_NOTIFY, notification);
	}
	
	/**
	 * 通知状态栏收到一条新的后台推送消息
	 */
	public void notifyMsg(String title, String refreshMsg, int currNewMsgCount, Class<?> cls, boolean updateMsgCount) {
		// For more than one message the caller's text is replaced by the count template, so 3
		// formats notify_new_msg with 3. With 1 or fewer, the given text is shown.
		if (currNewMsgCount > 1) {
			refreshMsg = String.format(mContext.getString(R.string.notify_new_msg), currNewMsgCount);
		}
        
        AppConfig.log("[[notifyMsg]] >>>>>>>>>>>>>>>>>>>>>> mNewMsgCount = " + currNewMsgCount + " tips msg = " + refreshMsg);
        Notification notification = makeNotification(title, refreshMsg, cls, updateMsgCount);
        
        // A true updateMsgCount silences both sound and vibration, but the notification is still
        // posted and replaces the previous one under PUSH_MSG_NOTIFY.
        if (!inSlienceTime() && 
        		!mSettingManager.isRecording() && 
        		!updateMsgCount && 
        		mSettingManager.isPushNotifySound()) {
        	mSoundNotifySoundPool.play(mPushSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
        }

        vibrate(updateMsgCount);
        mNotificationManager.notify(mTag, PUSH_MSG_NOTIFY, notification);
	}
	
	public void cancelAll() {
		mNotificationManager.cancelAll();
	}
	
	public void playRecordBegin() {
		// Full volume on both channels, priority 0, no loop, normal rate; the other play methods
		// pass the same arguments.
		mSoundNotifySoundPool.play(mRecordBeginID, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public void playSoundEnd() {
	}
	
	public void playRecordEnd() {
		mSoundNotifySoundPool.play(mRecordEndID, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public void playLike() {
		mSoundNotifySoundPool.play(mLikeID, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public void playSplash() {
		mSoundNotifySoundPool.play(mSplashID, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public void playPullRefresh() {
		mSoundNotifySoundPool.play(mPullRefreshID, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	@Override
	public void onDestroy() {

	}
	
	public void init() {

	}
}
