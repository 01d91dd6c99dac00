package com.raldeza.dubbler.dispatcher;

import android.content.Context;
import android.os.Handler;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.utils.HandlerRegistry;

/**
 * Fans out a single event, a feed being listened to, to the Handlers registered with this
 * dispatcher. Everything goes through one HandlerRegistry created with CB_FEED_IS_LISTENED.
 * notifyFeedIsListened passes the feed id to that registry, and onDestroy clears it.
 */
public class ListenerDispatcher extends BaseModel implements LifecycleAware{
	
	public static final int CB_FEED_IS_LISTENED = R.id.listener_dispatcher_feed_is_listened;
	
	private HandlerRegistry mFeedIsListenedHandlerListener = new HandlerRegistry(CB_FEED_IS_LISTENED);
	
	/**
	 * The constructor is protected, so instances come only from this class, a subclass or its
	 * package.
	 */
	protected ListenerDispatcher() {
	}
	
	@Override
	protected void init(Context context) {
	}

	public void registerHandler(Handler handler) {
		mFeedIsListenedHandlerListener.register(handler);
	}
	
	public void unRegisterHandler(Handler handler) {
		mFeedIsListenedHandlerListener.unregister(handler);
	}
	
	public void notifyFeedIsListened(long feedId) {
		mFeedIsListenedHandlerListener.send(0, 0, feedId);
	}

	@Override
	public void onDestroy() {
		mFeedIsListenedHandlerListener.clear();
	}
}
