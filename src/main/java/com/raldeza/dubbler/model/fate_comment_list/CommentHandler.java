/*
 * Routes comment publish events to the owning list on the looper it is given: a new item adds an
 * entry, a published item marks its entry finished, and a fatal error removes it. Each event must
 * carry a FeedCommentPublishItem in obj; messages with a null obj or any other what are dropped.
 */
package com.raldeza.dubbler.model.fate_comment_list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.ugcpublish.FeedCommentPublishItem;

class CommentHandler extends Handler {
	final FateFeedCommentList commentList;

	public CommentHandler(FateFeedCommentList commentList, Looper looper) {
		super(looper);
		this.commentList = commentList;
	}
	
	@Override
	public void handleMessage(Message message) {
		final int  messageId = message.what;
		switch (messageId) {
		case R.id.feed_comment_publish_new_feed:
			if(message.obj != null) {
				FeedCommentPublishItem commentItem = (FeedCommentPublishItem)(message.obj);
				commentList.addNewFeedComment(commentItem);
			}
			break;
		case R.id.feed_comment_publish_published:
			if(message.obj != null) {
				FeedCommentPublishItem commentItem = (FeedCommentPublishItem)(message.obj);
				commentList.changeToFinishedState(commentItem);
			} 
			break;
		case R.id.feed_comment_publish_fatal_error:
			if(message.obj != null) {
				FeedCommentPublishItem ugcPublishItem = (FeedCommentPublishItem)(message.obj);
				commentList.deleteForFatalError(ugcPublishItem);
			}
			break;
		default:
			break;
		}
	}

}
