/*
 * Fans out a single event, a deleted comment, to the Handlers registered with this dispatcher.
 * Everything goes through one HandlerRegistry created with CB_COMMENT_IS_DELETED.
 * notifyCommentIsDeleted passes the comment id to that registry, and onDestroy clears it.
 */
package com.raldeza.dubbler.dispatcher;

import android.content.Context;
import android.os.Handler;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.utils.HandlerRegistry;

public class CommentDispatcher extends BaseModel implements LifecycleAware{
	public static final int CB_COMMENT_IS_DELETED = R.id.comment_dispatcher_comment_is_deleted;
	
	private HandlerRegistry mCommentIsDeletedHandlerListener = new HandlerRegistry(CB_COMMENT_IS_DELETED);
	
	/**
	 * The constructor is protected, so instances come only from this class, a subclass or its
	 * package.
	 */
	protected CommentDispatcher() {
	}
	
	@Override
	protected void init(Context context) {
	}

	public void registerHandler(Handler handler) {
		mCommentIsDeletedHandlerListener.register(handler);
	}
	
	public void unRegisterHandler(Handler handler) {
		mCommentIsDeletedHandlerListener.unregister(handler);
	}
	
	public void notifyCommentIsDeleted(long commentId) {
		mCommentIsDeletedHandlerListener.send(0, 0, commentId);
	}

	@Override
	public void onDestroy() {
		mCommentIsDeletedHandlerListener.clear();
	}
}
