/*
 * Keeps an in-memory list of feeds published from this device and tells registered Handlers when
 * it changes. The constructor builds a PublishEventHandler on the main looper and registers it
 * with LikeDispatcher and ListenerDispatcher, and init also registers it with PublishManager for
 * items of type 1. New feeds go at the head as STARTED, are replaced in place by a FINISHED copy,
 * or are removed on a fatal error, each matched by fateId through FateFeed.equals. Pending publish
 * items are read back the first time getFateFeedList runs.
 */
package com.raldeza.dubbler.model.feed_list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.dispatcher.LikeDispatcher;
import com.raldeza.dubbler.dispatcher.ListenerDispatcher;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.at_list.AtItem;
import com.raldeza.dubbler.ugcpublish.FeedPublishItem;
import com.raldeza.dubbler.ugcpublish.PublishManager;
import com.raldeza.dubbler.ugcpublish.UgcItem;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.HandlerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FateFeedList extends BaseModel implements LifecycleAware {
	private static final String TAG = "FateFeedList";

	HandlerRegistry mFateFeedListChangedListener = null;
	private HandlerRegistry mFateFeedAddNewListener = null;
	private List<FateFeed> mFateFeedList = null;
	private Handler mFeedPublishHandler = null;
	private Context mContext = null;
	
	/**
	 * Set by the first getFateFeedList call, so recovery from PublishManager runs only once.
	 */
	private boolean mInitialized = false;

	public static final int NOTIFY_FATE_FEED_ADD_NEW = R.id.fate_feed_list_new_feed;
	public static final int NOTIFY_FATE_FEED_LIST_CHANGED =  R.id.fate_feed_list_changed;
	
	final void LOGD(String message) {
		if(!TextUtils.isEmpty(message)) {
			AppLogger.error(TAG, message);
		}
	}

	protected FateFeedList() {
		mFateFeedList = new ArrayList<FateFeed>();
		mFateFeedListChangedListener = new HandlerRegistry(NOTIFY_FATE_FEED_LIST_CHANGED);
		mFateFeedAddNewListener = new HandlerRegistry(NOTIFY_FATE_FEED_ADD_NEW);
		mFeedPublishHandler = new PublishEventHandler(this, Looper.getMainLooper());
		
		LikeDispatcher dispatcher = BaseModel.getInstance(LikeDispatcher.class);
		dispatcher.registerHandler(mFeedPublishHandler);
		ListenerDispatcher listenerDispatcher = BaseModel.getInstance(ListenerDispatcher.class);
		listenerDispatcher.registerHandler(mFeedPublishHandler);
	}
	
	/**
	 * Builds a STARTED entry with an empty sound path and feedId 0, copying privacy and the @-list
	 * as JSON from the item. It goes at the head only if no entry shares its id, and then both
	 * registries are notified with a null payload.
	 */
	final void addNewFeed(FeedPublishItem feedPublishItem) {
		if(feedPublishItem != null) {
			FateFeed fateFeed = new FateFeed(
					feedPublishItem.getId(),
					LoadState.STARTED, 
					feedPublishItem.getDescriptionOrEmpty(), 
					"",
					feedPublishItem.getCoverPathOrEmpty(), 
					"",
					feedPublishItem.getMp3Duration(),
					0,
					feedPublishItem.getTime());
			fateFeed.isPrivacy = feedPublishItem.isKeepPrivate();
			fateFeed.withFriends = feedPublishItem.toAtJson();
			boolean contain = mFateFeedList.contains(fateFeed);
			if(!contain) {
				LOGD("[[Do not contain this feed]]");
				mFateFeedList.add(0, fateFeed);
				mFateFeedListChangedListener.notifyHandlers(null);
				mFateFeedAddNewListener.notifyHandlers(null);
			} else {
				LOGD("[[Contain this feed]]===========will not send message");
			}
		}
	}
	
	/**
	 * Appends each item's toString followed by "+", so items A and B give "A+B+" and an empty list
	 * gives an empty string.
	 */
	final String atListToString(List<AtItem> list) {
		StringBuilder builder = new StringBuilder();
		for(AtItem item:list) {
			String temp = item.toString() + "+";
			builder.append(temp);
		}
		return builder.toString();
	}

	/**
	 * Replaces the matching feed in place with the finished copy, which carries the mp3 path and
	 * the server feed id as feedId.
	 */
	final void changeToFinishedState(FeedPublishItem feedPublishItem) {
		if(feedPublishItem != null) {
			FateFeed fateFeed = new FateFeed(
					feedPublishItem.getId(),
					LoadState.FINISHED, 
					feedPublishItem.getDescriptionOrEmpty(),
					"",
					feedPublishItem.getCoverPathOrEmpty(), 
					feedPublishItem.getMp3FilePath(),
					feedPublishItem.getMp3Duration(), 
					feedPublishItem.getFeedId(),
					feedPublishItem.getTime());
			fateFeed.isPrivacy = feedPublishItem.isKeepPrivate();
			fateFeed.withFriends = feedPublishItem.toAtJson();
			int index = mFateFeedList.indexOf(fateFeed);
			if(index != -1) {
				mFateFeedList.set(index, fateFeed);
				mFateFeedListChangedListener.notifyHandlers(null);
				LOGD("I have sent the fate feed list changed message!!!!!!!!!!");
			}
		}
	}

	/**
	 * Removes the entry sharing the item's id and notifies only when one was found; an unknown
	 * item changes nothing.
	 */
	final void deleteForFatalError(FeedPublishItem feedPublishItem) {
		if(feedPublishItem != null) {
			FateFeed fateFeed = new FateFeed(
					feedPublishItem.getId(),
					LoadState.FINISHED, 
					feedPublishItem.getDescriptionOrEmpty(),
					"",
					feedPublishItem.getCoverPathOrEmpty(), 
					feedPublishItem.getMp3FilePath(),
					feedPublishItem.getMp3Duration(), 
					feedPublishItem.getFeedId(),
					feedPublishItem.getTime());
			fateFeed.isPrivacy = feedPublishItem.isKeepPrivate();
			fateFeed.withFriends = feedPublishItem.toAtJson();
			int index = mFateFeedList.indexOf(fateFeed);
			if(index != -1) {
				mFateFeedList.remove(index);
				mFateFeedListChangedListener.notifyHandlers(null);
			}
		}
	}

	/**
	 * Reads type-1 publish items from PublishManager through the context saved by init and sorts
	 * them with UgcItemTimeComparator. It appends each one not already listed as a STARTED entry
	 * at the end. It sends no notification.
	 */
	private void recoverFateFeed() {
		List<UgcItem> list = PublishManager.getInstance(mContext).getItems(1);
		Collections.sort(list, new UgcItemTimeComparator());
		if (list != null && list.size() > 0) {
			for (UgcItem item : list) {
				// The cast requires every type-1 item to be a FeedPublishItem.
				FeedPublishItem i = (FeedPublishItem) item;
				if (i != null) {
					FateFeed fateFeed = new FateFeed(
							i.getId(),
							LoadState.STARTED,
							i.getDescriptionOrEmpty(), 
							"",
							i.getCoverPathOrEmpty(), 
							i.getMp3FilePath(),
							i.getMp3Duration(), 
							i.getFeedId(),
							i.getTime());
					fateFeed.isPrivacy = i.isKeepPrivate();
					fateFeed.withFriends = i.toAtJson();
					boolean contains = mFateFeedList.contains(fateFeed);
					if (!contains) {
						mFateFeedList.add(fateFeed);
						LOGD("---------------------------Recover FateFeed: " + i);
					}
				}
			}
		}
	}

	@Override
	protected void init(Context context) {
		setContext(context.getApplicationContext());
	}

	/**
	 * Registration happens only while mContext is still null, so repeated init calls register the
	 * handler once.
	 */
	private void setContext(Context context) {
		if(mContext == null) {
			mContext = context.getApplicationContext();
			PublishManager.getInstance(context.getApplicationContext()).registerHandler(1, 
					mFeedPublishHandler);
		}
	}

	/**
	 * Drops every listener; the publish handler's registrations with the dispatchers and
	 * PublishManager stay in place.
	 */
	@Override
	public void onDestroy() {
		mFateFeedListChangedListener.clearHandlers();
		mFateFeedAddNewListener.clearHandlers();
	}

	public void clearAllFateFeed() {
		mFateFeedList.clear();
		mFateFeedListChangedListener.notifyHandlers(null);
	}

	/**
	 * Removes every FINISHED entry whose feedId equals the argument, stepping i back after each
	 * removal so the element that shifted into slot i is still checked. Listeners are notified
	 * even when nothing was removed.
	 */
	public void deleteFateFeed(long feedId) {
		int size = mFateFeedList.size();
		for(int i = 0; i < size; i++) {
			FateFeed fateFeed = mFateFeedList.get(i);
			if(fateFeed.state == LoadState.FINISHED && fateFeed.feedId == feedId) {
				mFateFeedList.remove(i);
				i--;
				size = mFateFeedList.size();
			}
		}
		mFateFeedListChangedListener.notifyHandlers(null);
	}

	/**
	 * Returns the first FINISHED entry with that feedId, or null; STARTED entries are never
	 * returned.
	 */
	public FateFeed getFateFeed(long feedId) {
		for(FateFeed fateFeed:mFateFeedList) {
			if(fateFeed.state == LoadState.FINISHED && fateFeed.feedId == feedId) {
				return fateFeed;
			}
		}
		return null;
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public List<FateFeed> getFateFeedList() {
		if(!mInitialized) {
			mInitialized = true;
			recoverFateFeed();
		}
		return mFateFeedList;
	}

	/**
	 * Adds the handler to both registries, so it gets change and add-new messages alike.
	 */
	public void registerFateFeedListChangedListener(Handler h) {
		if(h != null) {
			mFateFeedListChangedListener.addHandler(h);
			mFateFeedAddNewListener.addHandler(h);
		}
	}

	public void unRegisterFateFeedListChangedListener(Handler h) {
		if(h != null) {
			mFateFeedListChangedListener.removeHandler(h);
			mFateFeedAddNewListener.removeHandler(h);
		}
	}
}
