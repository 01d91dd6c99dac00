package com.raldeza.dubbler.dispatcher;

import android.content.Context;
import android.os.Handler;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.utils.HandlerRegistry;

/**
 * Fans out a single event, a liked feed, to the Handlers registered with this dispatcher.
 * Everything goes through one HandlerRegistry created with CB_FEED_IS_LIKED. notifyFeedIsLiked
 * passes the feed id to that registry, and onDestroy clears it.
 */
public class LikeDispatcher extends BaseModel implements LifecycleAware{
	public static final int CB_FEED_IS_LIKED = R.id.like_dispatcher_feed_is_liked;
	
	private HandlerRegistry mFeedIsLikedHandlerListener = new HandlerRegistry(CB_FEED_IS_LIKED);
	
	/**
	 * The constructor is protected, so instances come only from this class, a subclass or its
	 * package.
	 */
	protected LikeDispatcher() {
	}
	
	@Override
	protected void init(Context context) {
	}

	public void registerHandler(Handler handler) {
		mFeedIsLikedHandlerListener.register(handler);
	}
	
	public void unRegisterHandler(Handler handler) {
		mFeedIsLikedHandlerListener.unregister(handler);
	}
	
	public void notifyFeedIsLiked(long feedId) {
		mFeedIsLikedHandlerListener.send(0, 0, feedId);
	}

	@Override
	public void onDestroy() {
		mFeedIsLikedHandlerListener.clear();
	}
}
