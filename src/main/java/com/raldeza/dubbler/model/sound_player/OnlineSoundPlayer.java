/*
 * Plays a Playable from one of two sources. A local file, or an http URI already cached on disk,
 * goes through a MediaPlayer. An uncached http URI goes through a download, decode and play
 * pipeline, with bounded queues between the stages and each stage on its own single-thread
 * executor. Playback state is held in package-visible fields that CompletionListener,
 * ErrorListener and SoundPlayerHandler read and reset. startInternal always calls stopInternal
 * first, so only one item is active at a time. Registered Handlers get status notices through
 * seven HandlerRegistry instances. init supplies the context that startInternal later passes to
 * InCallManager.
 */
package com.raldeza.dubbler.model.sound_player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.HandlerRegistry;
import com.raldeza.dubbler.utils.InCallManager;
import com.raldeza.dubbler.utils.DirectoryType;
import com.raldeza.dubbler.utils.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**线上音频播放器。<br/>
 *若本地没有缓存，边下载、边解码、边播放。<br/>
 *若本地已缓存，正常播放。
 */
public class OnlineSoundPlayer extends BaseModel implements LifecycleAware {
	// ----------------------------------------------------------
	// 构造函数。
	// ----------------------------------------------------------
    /** 受保护的构造函数。<br/> */
    protected OnlineSoundPlayer() {
    }
	
	// ----------------------------------------------------------
	// 通知常量。
	// ----------------------------------------------------------
	/** 新的序列开始播放的通知。<br/> */
	public static final int CB_NEW = R.id.sound_player_new;
	/** 加载中的通知。<br/> */
	public static final int CB_LOADING = R.id.sound_player_loading;
	/** 序列开始播放的通知。<br/> */
	public static final int CB_START = R.id.sound_player_start;
	/** 序列停止的通知。<br/> */
	public static final int CB_STOP = R.id.sound_player_stop;
	/** 序列播放完毕的通知。<br/> */
	public static final int CB_FINISH = R.id.sound_player_finish;
	/** 出错的通知。<br/> */
	public static final int CB_ERROR = R.id.sound_player_error;
	/** 进度的通知。<br/> */
	public static final int CB_PROGRESS = R.id.sound_player_progress;

	// ----------------------------------------------------------
	// Handler常量。
	// ----------------------------------------------------------
	/** 播放错误*/
	static final int WHAT_ERROR = 0;
	/** 播放完成。 */
	static final int WHAT_FINISHED = 1;
	/** 播放开始。 */
	static final int WHAT_START = 2;
	/** 发通知loading。 */
	static final int WHAT_LOADING = 3;
	/** 播放进度。*/
	private static final int WHAT_PROGRESS = 4;	
	/** 在线播放进度。*/
	static final int WHAT_PROGRESS_PCM = 5;	
	
	// ----------------------------------------------------------
	// 常量。
	// ----------------------------------------------------------
	/** 日志 tag。<br/> */
	private static final String TAG = "[[OnlineSoundPlayer]]";
	/** 开始播放所需的最小缓冲时长。<br/>单位：毫秒*/
	static final int MIN_BUFFER_TIME_MS_TO_PLAY = 3000;
	/** 重新播放相关的最小时长。<br/><br/>单位：毫秒 */
	private static final int MIN_DURATION_TO_REPLAY = 5000;
	/** MP3数据的最大长度。<br/> */
	static final int MP3_DATA_MAX_SIZE = 512;
	/** MP3数据的队列大小。<br/> */
	private static final int MP3_DATA_QUEUE_SIZE = 200;
	/** PCM数据的队列大小。<br/> */
	private static final int PCM_DATA_QUEUE_SIZE = 200;
	/** 数据大小为-1，表示数据已到头。<br/> */
	static final int DATA_LENGTH_FINISHED = -1;
	/** 数据大小为-2，表示数据存在问题。<br/> */
	static final int DATA_LENGTH_ERROR = -2;
	/** 进度间隔。<br/><br/>单位：毫秒 */
	static final int PROGRESS_PERIOD_MS = 100;

	// ----------------------------------------------------------
	// 变量。
	// ----------------------------------------------------------
	/** 上下文 */
	private Context mContext;
	/** UI的handler。 */
	Handler mHandler = new SoundPlayerHandler(this,Looper.getMainLooper());
	/** 当前播放的可播放音频记录。<br/> */
	Playable mPlayable = null;
	/** 当前状态。<br/> */
	PlayerState mState = PlayerState.FINISHED;
	/** 当前播放记录是否是本地播放，即已缓存。<br/> */
	boolean mIsLocalPlay = false;
	/** 播放时已经过的时长。<br/> */
	int mPlayingTime = 0;
	/** 通话管理器,用于控制通话时的播放。<br/> */
	InCallManager mInCallManager = null;

	/** MediaPlayer。<br/> */
	MediaPlayer mLocalMp = null;
	


    // ----------------------------------------------------------
	// 声音监听器。
	// ----------------------------------------------------------
	/** 新的序列开始播放的通知。<br/> */
    private HandlerRegistry newNotifyHandlerListener = new HandlerRegistry(CB_NEW);
	/** 加载中的通知。<br/> */
	HandlerRegistry loadingNotifyHandlerListener = new HandlerRegistry(CB_LOADING);
	/** 序列开始播放的通知。<br/> */
	HandlerRegistry startNotifyHandlerListener = new HandlerRegistry(CB_START);
	/** 序列停止的通知。<br/> */
	private HandlerRegistry stopNotifyHandlerListener = new HandlerRegistry(CB_STOP);
	/** 序列播放完毕的通知。<br/> */
	HandlerRegistry finishNotifyHandlerListener = new HandlerRegistry(CB_FINISH);
	/** 出错的通知。<br/> */
	HandlerRegistry errorNotifyHandlerListener = new HandlerRegistry(CB_ERROR);
	/** 进度的通知。<br/> */
	HandlerRegistry progressNotifyHandlerListener = new HandlerRegistry(CB_PROGRESS);

	// ----------------------------------------------------------
	// 在线播放的相关变量
	// ----------------------------------------------------------
	/** 下载用的线程池。 */
	private ExecutorService mDownloadES = Executors.newSingleThreadExecutor();
	/** 下载用的future。 */
	private Future mDownloadFuture = null;
	/** 解码用的线程池。 */
	private ExecutorService mDecodeES = Executors.newSingleThreadExecutor();
	/** 解码用的future。 */
	private Future mDecodeFuture = null;
	/** 播放用的线程池。 */
	private ExecutorService mPlayES = Executors.newSingleThreadExecutor();
	/** 播放用的future。 */
	private Future mPlayFuture = null;

	// ----------------------------------------------------------
	// 功能函数
	// ----------------------------------------------------------
	/** 用于检测该Uri对应本地是否有音频的缓存。<br/><br/>
	 * 
	 * @param nUri 待检测的地址
	 * @return 是否已缓存，true-是，false-否
	 */
	private boolean checkHasLocal(String nUri){
		// A URI counts as cached only when the file at its derived path exists and is readable. A
		// file at the getTempLocalPath name is not seen by this check.
		String nLocalPath = getLocalPath(nUri);
		File nLocalFile = new File(nLocalPath);
		if(nLocalFile.exists() && nLocalFile.canRead()){
			return true;
		}else{
			return false;
		}
	}
	/** 根据网络地址获取本地路径。<br/><br/>
	 * 
	 * @param nUri 网络路径uri
	 * @return 本地路径
	 */
	final String getLocalPath(String nUri){
		String nRet = nUri;
    	nRet = nRet.replaceAll("[:/.#]", "_");
    	String nDir = getRootDir();
    	// The root directory has no trailing separator, so one is added here.
    	nRet = nDir+File.separatorChar+nRet;
    	return nRet;
	}
	/** 获取缓存根目录，末尾没有目录名对应分割符。<br/><br/>
	 * 
	 * @return 缓存根目录
	 */
	final String getRootDir(){
		// 获取存储路径
    	return StoragePaths.getPath(DirectoryType.DOWNLOAD_AUDIO);
	}
	/** 根据网络地址获取临时本地路径。<br/><br/>
	 * 
	 * @param nUri 网络路径uri
	 * @return 临时本地路径
	 */
	final String getTempLocalPath(String nUri){
		// The suffix keeps this path apart from the one checkHasLocal tests.
		return getLocalPath(nUri)+"_db_temp";
	}
	/** 从本地播放音频。<br/><br/>
	 * 
	 * @param nPlayable 待播放的可播对象
	 */
	private void playFromLocal(final Playable nPlayable) {
		AppLogger.error(TAG,"[playFromLocal()] play local: " + nPlayable);

		// 创建播放器。
		mLocalMp = new MediaPlayer();
		// 设置监听器。
		mLocalMp.setOnCompletionListener(new CompletionListener(this));
		// Both listeners are attached before prepare and start, so a completion or error that
		// happens later resets the shared fields of this player.
		mLocalMp.setOnErrorListener(new ErrorListener(this));
		// 设置播放类型。
		mLocalMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 设置数据源。
		try {
			URI nPlayableUri = nPlayable.getPlayableUri();
			// 判断是否为网络音频
			String nPlayPath; 
			String nScheme = nPlayableUri.getScheme();
			// Only the exact scheme "http" maps to the cache path. startInternal sends only empty,
			// "file" or "http" schemes here, and for the first two the URI path is the file to
			// read.
			if(nScheme!=null && nScheme.equals("http")){
				nPlayPath = getLocalPath(nPlayableUri.toString());
			}else{
				nPlayPath = nPlayableUri.getPath();
			}
			// The stream can be closed once setDataSource returns, because MediaPlayer does not
			// need the caller's descriptor after that call.
			FileInputStream nFis = new FileInputStream(nPlayPath);
			try {
				mLocalMp.setDataSource(nFis.getFD());
			} finally {
				nFis.close();
			}
			// 准备
			mLocalMp.prepare();
			// 开始播放
			mLocalMp.start();
			// These fields are set only after start succeeds. Any earlier exception leaves them
			// for the catch block below to reset.
			mState = PlayerState.PLAYING;
			mPlayable = nPlayable;
			mPlayingTime = 0;
			// 发送播放通知
			startNotifyHandlerListener.notify(mPlayable);
			
			// Starts the progress loop. The handler reads the position, reposts itself every 100
			// ms, and stops once this item is no longer current and PLAYING.
			mHandler.sendMessage(mHandler.obtainMessage(WHAT_PROGRESS, mPlayable));
			// 更新缓存文件的最近访问时间
			File nLocalPath = new File(nPlayPath);
			// Refreshes the modified time of the played file, which marks a cached file as
			// recently used.
			nLocalPath.setLastModified(System.currentTimeMillis());
		} catch (Exception e) {
			// Any failure from opening the file through start, such as a missing file or an
			// unsupported format, lands here.
			AppLogger.error(TAG,"[playFromLocal()] error: " + nPlayable+",except="+e.getClass().getName());
			// The notice uses nPlayable because mPlayable is assigned only after a successful
			// start.
			errorNotifyHandlerListener.notify(nPlayable);
			if(mInCallManager!=null){
				mInCallManager.stop();
				mInCallManager.release();
				mInCallManager = null;
			}
			// mLocalMp is non-null here, since it was created before the try block, so releasing
			// it cannot throw a NullPointerException.
			mLocalMp.release();
			mState = PlayerState.FINISHED;
			mPlayingTime = 0;
			mLocalMp = null;
			mPlayable = null;
		}
	}
	/** 从网络播放音频。<br/><br/>
	 * 
	 * @param nPlayable 待播放的可播对象
	 */
	private void playFromOnline(Playable nPlayable){
		AppLogger.error(TAG,"[playFromOnline()] play online: " + nPlayable);
		// 保存对象
		mPlayable = nPlayable;
		// 设置状态
		mState = PlayerState.LOADING;
		// The elapsed time is reset to 0 before it is sent as the position in the loading notice.
		mPlayingTime = 0;
		// 发送loading通知
		loadingNotifyHandlerListener.notify(mPlayingTime,0,mPlayable);
		// 创建队列：下载 -> 解码 -> 播放
		LinkedBlockingQueue mp3Queue = new LinkedBlockingQueue(MP3_DATA_QUEUE_SIZE);
    	// Both queues are capped at 200 entries, which limits how far one stage can get ahead of
    	// the next.
    	LinkedBlockingQueue pcmQueue = new LinkedBlockingQueue(PCM_DATA_QUEUE_SIZE);
    	// Each stage runs on its own executor, so download, decode and play proceed at the same
    	// time. The futures are kept so that stopInternal can cancel them.
    	mDownloadFuture = mDownloadES.submit(new DownloadTask(this,nPlayable,mp3Queue));
    	mDecodeFuture = mDecodeES.submit(new DecodeRunnable(this,mp3Queue,pcmQueue));
    	mPlayFuture = mPlayES.submit(new PlayTask(this,nPlayable,pcmQueue));
	}

	/** 开始播放，内部实现。<br/><br/>
	 * 
	 * @param nPlayable 待播放的可播对象
	 * @param nNotifyNew 是否新发新的通知
	 * @param nReleaseInCall 是否释放通话控制器
	 */
	final void startInternal(Playable nPlayable,boolean nNotifyNew,boolean nReleaseInCall) {
		// 停止上一个的播放
		stopInternal(nNotifyNew,nReleaseInCall);

		// The previous item is stopped before this check, so play(null) still stops whatever is
		// playing.
		if (nPlayable == null) {
			AppLogger.error(TAG,"[play()] playable = null");
			return;
		}

		URI nSoundUri = nPlayable.getPlayableUri();
		
		// uri为空的话，直接忽略
		if (nSoundUri == null || TextUtils.isEmpty(nSoundUri.toString())) {
			// An empty URI is rejected after the previous item has already been stopped, so the
			// player is left idle.
			AppLogger.error(TAG,"[play()] uri is empty");
			return;
		}
		
		// 判断是本地播放还是网络播放
		String nScheme = nSoundUri.getScheme();
		// A missing or "file" scheme plays the path directly. "http" plays from the cache when a
		// copy exists and streams otherwise. Any other scheme, "https" included, is rejected.
		if(TextUtils.isEmpty(nScheme) || nScheme.equals("file")){
			// 本地播放
			mIsLocalPlay = true;
		}else if(nScheme.equals("http")){
			// 网络播放
			if(checkHasLocal(nSoundUri.toString())){
				// 已缓存
				mIsLocalPlay = true;
			}else{
				// 未缓存
				mIsLocalPlay = false;
			}
		}else{
			AppLogger.error(TAG,"[play()] the uri is wrong: " + nSoundUri);
			return;	
		}

		// 发通知new
		if(nNotifyNew){
			// This is sent only when the caller asks for it, and only after the URI has passed the
			// checks above.
			newNotifyHandlerListener.notify(nPlayable);
		}
		// 初始化当前状态
		mState = PlayerState.FINISHED;
		// The state stays FINISHED until playFromLocal or playFromOnline moves it on.
		mPlayingTime = 0;
		
		// 在初始化前要注册监听器
        if (mInCallManager == null) {
        	// The listener is given the current call state once at creation, rather than only on
        	// later changes. This is a fallback for when no in-call manager survived the stop
        	// above.
        	InCallListener nCallListener = new InCallListener(this);
        	mInCallManager = new InCallManager(mContext, false, nCallListener);
			nCallListener.onCallStateChanged(mInCallManager.getCallState());
        }
        // 开始通话管理
        mInCallManager.start();
        
		// mIsLocalPlay was chosen above. The handler also reads it to decide which of its messages
		// apply.
		if(mIsLocalPlay){
			playFromLocal(nPlayable);
		}else{
			playFromOnline(nPlayable);
		}
	}
	/** 停止播放，内部实现。<br/><br/>
	 * 
	 * @param nNotify 是否新发通知
	 * @param nReleaseInCall 是否释放通话控制器
	 */
	final void stopInternal(boolean nNotify,boolean nReleaseInCall) {
		// This is safe to call when nothing is playing: every step checks for null, and the notice
		// below may then carry a null playable.
		AppLogger.error(TAG,"[stop()]:" + mPlayable);
		// 发停止通知
		if(nNotify){
			// The notice carries the item being stopped, because it is sent before mPlayable is
			// cleared below.
			stopNotifyHandlerListener.notify(mPlayable);
		}
		// 停止本地播放。
		if (mLocalMp != null) {
			// Releasing here does not trigger CompletionListener, and nulling the field stops the
			// handler's progress loop on its next pass.
			mLocalMp.release();
			mLocalMp = null;
		}
		// 停止下载
		if(mDownloadFuture!=null){
			// cancel(true) interrupts a stage that is running and prevents a queued one from
			// starting. All three futures are cancelled even if only some exist.
			mDownloadFuture.cancel(true);
			mDownloadFuture = null;
		}
		if(mDecodeFuture!=null){
			mDecodeFuture.cancel(true);
			mDecodeFuture = null;
		}
		if(mPlayFuture!=null){
			mPlayFuture.cancel(true);
			mPlayFuture = null;
		}
        // 清空临时变量
        mPlayable = null;
        // Clearing mPlayable makes the handler drop any late messages from the cancelled stages,
        // because it compares each message object against mPlayable by reference.
        mState = PlayerState.FINISHED;
        mPlayingTime = 0;
        // 停止通话管理
        if(nReleaseInCall){
	        // When nReleaseInCall is false, the manager is kept and startInternal reuses it
	        // instead of creating a new one.
	        if (mInCallManager != null) {
	            mInCallManager.stop();
	            mInCallManager.release();
	            mInCallManager = null;
	        }
        }
	}

	/** 判断指定的可播对象的是否是本地播放的。<br/><br/>
	 * 
	 * @param nPlayable 待判断的可播对象
	 * @return 是否为本地播放的
	 */
	public boolean canLocalPlaying(Playable nPlayable) {
		// This applies the same scheme rules as startInternal, without touching any player state.
		if (nPlayable == null) {
			return false;
		}

		URI nSoundUri = nPlayable.getPlayableUri();
		// uri为空的话，直接忽略
		if (nSoundUri == null) {
			return false;
		}
		// 判断是本地播放还是网络播放
		String nScheme = nSoundUri.getScheme();
		if(TextUtils.isEmpty(nScheme) || nScheme.equals("file")){
			// 本地播放
			return true;
		}else if(nScheme.equals("http")){
			// 网络播放
			if(checkHasLocal(nSoundUri.toString())){
				// 已缓存
				return true;
			}else{
				// 未缓存
				return false;
			}
		}else{
			// Any scheme other than none, "file" or "http" is reported as not locally playable.
			return false;
		}
	}
	/** 获取播放的可播对象。<br/><br/>
	 * 
	 * @return 播放的可播对象。
	 */
	public Playable getPlayable() {
		return mPlayable;
	}
	/** 获取播放的位置。<br/><br/>
	 * 
	 * @return 播放的位置。
	 */
	public int getPlayingTime() {
		// The value is in milliseconds. For local play it is updated by the 100 ms progress loop,
		// and for online play by the stage's WHAT_PROGRESS_PCM messages.
		return mPlayingTime;
	}
	/** 获取当前状态。<br/><br/>
	 * 
	 * @return 当前状态。
	 */
	public PlayerState getState() {
		return mState;
	}
	// ----------------------------------------------------------
	// 继承自BaseModel的函数。
	// ----------------------------------------------------------
	/** 初始化。<br/><br/>
	 * 
	 * @see com.raldeza.dubbler.model.BaseModel#init(android.content.Context)
	 * 
	 * @param nContext 上下文
	 */
	@Override
	protected void init(Context nContext) {
		// The application context is kept rather than the one passed in, so this player does not
		// hold on to a shorter-lived context.
		mContext = nContext.getApplicationContext();
	}
	// ----------------------------------------------------------
	// 实现自LifecycleAware的函数。
	// ----------------------------------------------------------

	/* (非 Javadoc)
	 * @see com.raldeza.dubbler.lifecycle.LifecycleAware#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// stop runs first so registered handlers still receive the stop notice before the
		// registries are cleared.
		stop();
        newNotifyHandlerListener.clear();
        loadingNotifyHandlerListener.clear();
        startNotifyHandlerListener.clear();
        stopNotifyHandlerListener.clear();
        finishNotifyHandlerListener.clear();
        errorNotifyHandlerListener.clear();
        progressNotifyHandlerListener.clear();
	}
	
	// ----------------------------------------------------------
	// 对外开放函数。
	// ----------------------------------------------------------
	/** 播放一个文件。<br/><br/>
	 * 
	 * @param nPlayable 待播放的可播对象
	 */
	public void play(Playable nPlayable){
		// Both flags are true: listeners get a new-item notice, and the previous in-call manager
		// is released before a fresh one is created.
		startInternal(nPlayable,true,true);
	}
	/** 注册播放状态改变的监听器。<br/><br/>
	 * 
	 * @param nHandler 待注册的播放状态改变的监听器
	 */
	public void registerStateChangedHandlerListener(Handler nHandler){
        // The same Handler is added to all seven registries, each of which was built with its own
        // CB_* id.
        newNotifyHandlerListener.register(nHandler);
        loadingNotifyHandlerListener.register(nHandler);
        startNotifyHandlerListener.register(nHandler);
        stopNotifyHandlerListener.register(nHandler);
        finishNotifyHandlerListener.register(nHandler);
        errorNotifyHandlerListener.register(nHandler);
        progressNotifyHandlerListener.register(nHandler);
	}
	/** 停止播放。<br/>
	 */
	public void stop(){
		// Listeners are told about the stop, and the in-call manager is released.
		stopInternal(true,true);
	}
	/** 注销播放状态改变的监听器。<br/><br/>
	 * 
	 * @param nHandler 待注销的播放状态改变的监听器
	 */
	public void unRegisterStateChangedHandlerListener(Handler nHandler){
        // Removes the handler from all seven registries, mirroring the registration above.
        newNotifyHandlerListener.unregister(nHandler);
        loadingNotifyHandlerListener.unregister(nHandler);
        startNotifyHandlerListener.unregister(nHandler);
        stopNotifyHandlerListener.unregister(nHandler);
        finishNotifyHandlerListener.unregister(nHandler);
        errorNotifyHandlerListener.unregister(nHandler);
        progressNotifyHandlerListener.unregister(nHandler);
	}
}
