/*
 * Keeps an in-memory list of comments published from this device, newest first, and tells
 * registered Handlers when it changes. After init, the CommentHandler built in the constructor
 * receives publish events of type 2 from PublishManager on the main looper and calls the add,
 * finish and delete methods, so those changes run on the main thread. Entries are matched by
 * fateId, the publish item's id, so each step rebuilds a FateFeedComment and finds the stored one
 * by equality.
 */
package com.raldeza.dubbler.model.fate_comment_list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.ugcpublish.FeedCommentPublishItem;
import com.raldeza.dubbler.ugcpublish.PublishManager;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public class FateFeedCommentList extends BaseModel implements LifecycleAware {
	private static final String TAG = "FateFeedCommentList";

	private HandlerRegistry mFateCommentListChangedListener = null;
	private HandlerRegistry mFateCommentAddNewCommentListener = null;
	private List<FateFeedComment> mFateFeedCommentList = null;
	private Handler mFeedCommentPublishHandler = null;
	private Context mContext = null;

	public static final int NOTIFY_FATE_FEED_COMMENT_LIST_CHANGED = R.id.fate_feed_comment_list_changed;
	public static final int NOTIFY_FATE_FEED_COMMENT_NEW_COMMENT = R.id.fate_feed_comment_list_new_comment;

	protected FateFeedCommentList() {
		mFateFeedCommentList = new ArrayList<FateFeedComment>();
		mFateCommentListChangedListener = new HandlerRegistry(NOTIFY_FATE_FEED_COMMENT_LIST_CHANGED);
		mFeedCommentPublishHandler = new CommentHandler(this, Looper.getMainLooper());
		mFateCommentAddNewCommentListener = new HandlerRegistry(NOTIFY_FATE_FEED_COMMENT_NEW_COMMENT);
	}
	
	private void LOGD(String message) {
		if(!TextUtils.isEmpty(message)) {
			AppLogger.error(TAG, message);
		}
	}

	/**
	 * Inserts a STARTED entry at the head unless one with the same item id is already listed. Only
	 * then does it send a change and a new-comment notification, each carrying the item's feed id.
	 * Publish type 1 is kept and any other type becomes 2; the feedId field starts at 0 and the
	 * item's feed id goes into commentId.
	 */
	final void addNewFeedComment(FeedCommentPublishItem item) {
		if(item != null) {
			int type = item.getPublishType();
			if(type == 1) {
				type = 1;
			} else {
				type = 2;
			}
			FateFeedComment fateFeedComment = new FateFeedComment(
					item.getId(),
					CommentState.STARTED,
					type,
					item.getMp3FilePath(),
					item.getMp3Duration(),
					0,
					item.getTime(),
					item.getCommentReview(),
					item.getReplyToUserId(),
					item.getReplyToNickname(),
					item.getFeedId());
			boolean contain = mFateFeedCommentList.contains(fateFeedComment);
			if(!contain) {
				mFateFeedCommentList.add(0, fateFeedComment);
				mFateCommentListChangedListener.notifyHandlers(item.getFeedId());
				mFateCommentAddNewCommentListener.notifyHandlers(item.getFeedId());
			}
			LOGD("[[AddNewFeedComment]]>>>>>>>>>>>>>>>>>>>>> Type: " + type);
		}
	}

	/**
	 * Swaps the stored entry for a FINISHED copy whose feedId field is the item's QId, which is
	 * the value deleteFinishedFateFeedComment matches on. An item not in the list changes nothing
	 * and sends no notification.
	 */
	final void changeToFinishedState(FeedCommentPublishItem item) {
		if(item != null) {
			int type = item.getPublishType();
			if(type == 1) {
				type = 1;
			} else {
				type = 2;
			}
			FateFeedComment fateFeedComment = new FateFeedComment(
					item.getId(),
					CommentState.FINISHED,
					type,
					item.getMp3FilePath(),
					item.getMp3Duration(),
					item.getQId(),
					item.getTime(),
					item.getCommentReview(),
					item.getReplyToUserId(),
					item.getReplyToNickname(),
                    item.getFeedId());

			int index = mFateFeedCommentList.indexOf(fateFeedComment);
			if(index != -1) {
				mFateFeedCommentList.set(index, fateFeedComment);
				mFateCommentListChangedListener.notifyHandlers(item.getFeedId());
				LOGD("[[changeToFinishedState]]>>>>>>>>>>>>>>>>>>>>> Type: " + type);
			}
		}
	}

	/**
	 * Removes the entry with the item's id and notifies only if one was found; the rebuilt copy's
	 * state and other fields play no part in the lookup.
	 */
	final void deleteForFatalError(FeedCommentPublishItem item) {
		if(item != null) {
			int type = item.getPublishType();
			if(type == 1) {
				type = 1;
			} else {
				type = 2;
			}
			FateFeedComment ffc = new FateFeedComment(
					item.getId(),
					CommentState.FINISHED,
					type,
					item.getMp3FilePath(),
					item.getMp3Duration(),
					item.getQId(),
					item.getTime(),
					item.getCommentReview(),
					item.getReplyToUserId(),
					item.getReplyToNickname(),
                    item.getFeedId());

			int index = mFateFeedCommentList.indexOf(ffc);
			if(index != -1) {
				mFateFeedCommentList.remove(index);
				mFateCommentListChangedListener.notifyHandlers(item.getFeedId());
			}
			LOGD("[[deleteForFatalError]]>>>>>>>>>>>>>>>>>>>>> Type: " + type);
		}
	}

	@Override
	protected void init(Context context) {
		setContext(context.getApplicationContext());

	}

	/**
	 * Because of the null check, repeated init calls register the handler with PublishManager only
	 * once.
	 */
	private void setContext(Context context) {
		if(mContext == null) {
			mContext = context.getApplicationContext();
			PublishManager.getInstance(mContext).registerHandler(2, 
					mFeedCommentPublishHandler);
		}
	}

	@Override
	public void onDestroy() {

	}

	public void clearAllFateFeedComment() {
		mFateFeedCommentList.clear();
		mFateCommentListChangedListener.notifyHandlers(null);
	}

	/**
	 * Finished entries are gathered first and removed afterwards with removeAll, because removing
	 * inside the for-each would throw ConcurrentModificationException. Listeners hear of it only
	 * if at least one entry went.
	 */
	public void clearAllFinishedFateFeedComment() {
		boolean notify = false;
		List<FateFeedComment> feeds = new ArrayList<FateFeedComment>();
		for(FateFeedComment fateFeed:mFateFeedCommentList) {
			if(fateFeed.state == CommentState.FINISHED) {
				notify = true;
				feeds.add(fateFeed);
			}
		}
		if(notify) {
			mFateFeedCommentList.removeAll(feeds);
			mFateCommentListChangedListener.notifyHandlers(null);
		}
	}

	/**
	 * Removes every FINISHED entry whose feedId field equals the argument; stepping i back after a
	 * removal re-checks the element that shifted into that slot. The notification carries the
	 * commentId of the last entry removed, and none is sent when nothing matched.
	 */
	public void deleteFinishedFateFeedComment(long feedId) {
		int size = mFateFeedCommentList.size();
		long commentId = -1;
		for(int i = 0; i < size; i++) {
			FateFeedComment temp = mFateFeedCommentList.get(i);
			if(temp != null && temp.state == CommentState.FINISHED && temp.feedId == feedId) {
				commentId = temp.commentId;
				mFateFeedCommentList.remove(i);
				i--;
				size = mFateFeedCommentList.size();
			}
		}
		if(commentId != -1) {
			mFateCommentListChangedListener.notifyHandlers(commentId);
		}
	}

	/**
	 * Returns the live list itself, so later changes from publish events show through it.
	 */
	public List<FateFeedComment> getFateFeedCommentList() {
		return mFateFeedCommentList;
	}

	/**
	 * The same handler joins both registries, so it receives change and new-comment messages
	 * alike.
	 */
	public void registerFateCommentListChangedListener(Handler h) {
		if(h != null) {
			mFateCommentListChangedListener.addHandler(h);
			mFateCommentAddNewCommentListener.addHandler(h);
		}
	}

	public void unRegisterFateCommentListChangedListener(Handler h) {
		if(h != null) {
			mFateCommentListChangedListener.removeHandler(h);
			mFateCommentAddNewCommentListener.removeHandler(h);
		}
	}

}
