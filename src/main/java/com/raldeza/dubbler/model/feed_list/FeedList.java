/*
 * Keeps one in-memory list of Feed objects and fills it from a local store, from the server's
 * first page, from further server pages, or from a default list. Each load runs as a Runnable on
 * CustomThreadPool and posts its result as a Message to FeedListHandler on the main looper.
 * FeedListHandler swaps or extends mFeedList, clears the matching in-progress flag and notifies
 * the Handlers registered through the seven HandlerRegistry fields. A server refresh takes two
 * hops: the result is first saved to the store on the pool, then published, and the refresh time
 * is persisted in SharedPreferences. init must run before any load or delete, because the
 * runnables use mContext and mDataBaseHelper.
 */
package com.raldeza.dubbler.model.feed_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.feed.FeedDefaultListBuilder;
import com.raldeza.dubbler.api.feed.FeedListAllBuilder;
import com.raldeza.dubbler.api.feed.FeedListBuilder;
import com.raldeza.dubbler.api.feed.FeedListResponse;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.ModelRegistry;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedList extends BaseModel implements LifecycleAware {

	/**
	 * Runs on the looper given at construction, which is the main looper for FeedList, so results
	 * from the background tasks are applied one message at a time. Each case clears its
	 * in-progress flag only after the listeners have been notified. A listener that calls the
	 * matching start method during dispatch is therefore ignored.
	 */
	static final class FeedListHandler extends Handler {

		final FeedList feedList;

		FeedListHandler(FeedList list, Looper looper) {
			super(looper);
			feedList = list;
		}

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
			case HANDLER_WHAT_GOT_LOCAL_LIST:
				// The loaded list replaces the in-memory list outright and is not merged with it.
				feedList.mFeedList = (List<Feed>)msg.obj;
				feedList.mListGotLocalHandlerListener.dispatch(null);
				feedList.mIsGettingListFromLocal = false;
				break;			
			// mIsGettingListFromServer stays true across the save because SaveFeedsRunnable posts
			// STEP_2 back here only after the store write.
			case HANDLER_WHAT_GOT_SERVER_LIST_STEP_1:
				// persist the fresh list in the background before publishing it
				CustomThreadPool.getInstance().excute(new CancellableTask(new SaveFeedsRunnable(this, msg)));
				break;
			case HANDLER_WHAT_GOT_SERVER_LIST_STEP_2:
				feedList.mFeedList = (List<Feed>)msg.obj;
				// The refresh time is taken from the wall clock at publish time, not at request
				// time, and setRefreshTime writes it to SharedPreferences.
				feedList.setRefreshTime(System.currentTimeMillis());
				// arg1 is the server's has-more flag as 1 or 0, passed on to listeners unchanged.
				feedList.mListGotServerHandlerListener.dispatchWithArgs(msg.arg1,0, null);
				feedList.mIsGettingListFromServer = false;
				break;
			case HANDLER_WHAT_GOT_SERVER_LIST_ERR:
				feedList.mListGotServerErrHandlerListener.dispatch(null);
				feedList.mIsGettingListFromServer = false;
				break;
			case HANDLER_WHAT_GOT_MORE:
			{
				// a full refresh was started meanwhile, so this page is dropped
				if(feedList.mDiscardGetMore){
					// Resetting here means only one late page is dropped per refresh, and its
					// bundled timestamp is never applied, so the cursor written by the refresh
					// stays.
					feedList.mDiscardGetMore = false;
					feedList.mIsGettingMoreFromServer = false;
					break;
				}
				List<Feed> list = (List<Feed>)msg.obj;
				// Example: a page arrives with timestamp T, so the next startGetMoreFeedList
				// builds its request from T.
				feedList.mTimestamp = msg.getData().getLong(MORE_TIMESTAMP_KEY);
				// The page is appended after whatever the refresh and earlier pages left in the
				// list.
				feedList.mFeedList.addAll(list);
				feedList.mListGotMoreHandlerListener.dispatchWithArgs(msg.arg1,0, null);
				feedList.mIsGettingMoreFromServer = false;
			}
				break;
			case HANDLER_WHAT_GOT_MORE_ERR:
			{
				// An error from a page that was superseded by a refresh is swallowed too, so
				// listeners never see it.
				if(feedList.mDiscardGetMore){
					feedList.mDiscardGetMore = false;
					feedList.mIsGettingMoreFromServer = false;
					break;
				}
				feedList.mListGotMoreErrHandlerListener.dispatch(null);
				feedList.mIsGettingMoreFromServer = false;
			}
				break;
			case HANDLER_WHAT_GOT_DEFAULT:
			{
				
				// The default list replaces the in-memory list like a local load, but it changes
				// neither the refresh time nor mTimestamp.
				feedList.mFeedList = (List<Feed>)msg.obj;
				
				feedList.mListGotDefaultHandlerListener.dispatch(null);
				feedList.mIsGettingDefault = false;
			}
				break;
			case HANDLER_WHAT_GOT_DEFAULT_ERR:
			{
				feedList.mListGotDefaultErrHandlerListener.dispatch(null);
				feedList.mIsGettingDefault = false;
			}
				break;
			}
		}
	}
	
	/**
	 * Runs on the pool and saves at most MAX_FEED_COUNT_TO_DB feeds. It then reposts the full list
	 * with the same has-more value as STEP_2. feeds and hasMore are copied in the constructor, on
	 * the looper thread, because the Looper recycles the Message once handleMessage returns.
	 */
	static final class SaveFeedsRunnable implements Runnable {

		final FeedListHandler handler;
		final Message message;

		List<Feed> feeds;
		int hasMore;

		SaveFeedsRunnable(FeedListHandler handler, Message msg) {
			this.handler = handler;
			this.message = msg;

			this.feeds = (List<Feed>) message.obj;
			this.hasMore = message.arg1;
		}

		@Override
		public void run() {

			// Example: with 35 feeds only subList(0, 20) is stored, while all 35 still reach
			// mFeedList in STEP_2.
			if (this.feeds.size() > MAX_FEED_COUNT_TO_DB) {
				handler.feedList.mDataBaseHelper.saveFeeds(this.feeds.subList(0, MAX_FEED_COUNT_TO_DB));
			} else {
				handler.feedList.mDataBaseHelper.saveFeeds(this.feeds);
			}
			// A STEP_2 message still waiting in the queue is dropped, so only the list saved last
			// gets published.
			handler.feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_SERVER_LIST_STEP_2);
			handler.feedList.mHandler.sendMessage(handler.feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_SERVER_LIST_STEP_2, hasMore, 0, this.feeds));
		}
	}
	
	
	/**
	 * Reads the store on the pool thread and hands the result, unchanged, to the main looper.
	 */
	static final class LoadLocalListRunnable implements Runnable {

		final FeedList feedList;

		LoadLocalListRunnable(FeedList list) {
			feedList = list;
		}

		@Override
		public void run() {
			List<Feed> list = null;
			
			list = feedList.mDataBaseHelper.loadFeeds();
			
			// The same remove-then-send pattern is used by each runnable, so at most one
			// undelivered result of each kind is queued.
			feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_LOCAL_LIST);
			feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_LOCAL_LIST, list));

		}
	}
	
	/**
	 * Requests the first page, with a cursor of 0 and a size of GET_SERVER_LIST_COUNT.
	 * FeedListAllBuilder is used for the special user status and FeedListBuilder for others. A
	 * null response and any exception both end in GOT_SERVER_LIST_ERR.
	 */
	static final class FetchServerListRunnable implements Runnable {

		final FeedList feedList;
		final boolean specialUser;

		FetchServerListRunnable(FeedList list, boolean isSpecialUser) {
			feedList = list;
			specialUser = isSpecialUser;
		}

		@Override
		public void run() {

			try {
				FeedListResponse response = null;
				if(specialUser){
					FeedListAllBuilder builder = new FeedListAllBuilder(GET_SERVER_LIST_COUNT, 0);
					response = ApiClient.request(feedList.mContext, builder.getRequest());
				}else{
					FeedListBuilder builder = new FeedListBuilder(GET_SERVER_LIST_COUNT, 0);
					response = ApiClient.request(feedList.mContext, builder.getRequest());
				}

				if (response != null) {

					List<Feed> list = null;
			        // A missing feed array becomes an empty list, so the handler always receives a
			        // non-null list on success.
			        if(response.mFeedList == null) {
			            list = new ArrayList<Feed>();
			        } else {
			            list = new ArrayList<Feed>(Arrays.asList(response.mFeedList));
			        }
			        feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_SERVER_LIST_STEP_1);
					feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_SERVER_LIST_STEP_1, (response.mHasMore ? 1 : 0), 0, list));
					
					// The cursor is written on this worker thread right after posting. Because
					// mTimestamp is volatile, a later more-fetch thread sees the new value.
					feedList.mTimestamp = response.mTimestamp;
				} else {
					feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_SERVER_LIST_ERR);
					feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_SERVER_LIST_ERR));
				}
			} catch (Exception e) {
				e.printStackTrace();

				feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_SERVER_LIST_ERR);
				feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_SERVER_LIST_ERR));
			}
		}
	}
	
	/**
	 * Fetches the page that follows mTimestamp. Unlike the refresh, it never writes mTimestamp
	 * itself and leaves that to the handler.
	 */
	static final class FetchMoreListRunnable implements Runnable {

		final FeedList feedList;
		final boolean specialUser;

		FetchMoreListRunnable(FeedList list, boolean isSpecialUser) {
			feedList = list;
			specialUser = isSpecialUser;
		}

		@Override
		public void run() {

			try {
				FeedListResponse response = null;
				if(specialUser){
					FeedListAllBuilder builder = new FeedListAllBuilder(GET_SERVER_LIST_COUNT, feedList.mTimestamp);
					response = ApiClient.request(feedList.mContext, builder.getRequest());
				}else{
					FeedListBuilder builder = new FeedListBuilder(GET_SERVER_LIST_COUNT, feedList.mTimestamp);
					response = ApiClient.request(feedList.mContext, builder.getRequest());
				}
				

				if (response != null) {
					
					List<Feed> list = null;
			        if(response.mFeedList == null) {
			            list = new ArrayList<Feed>();
			        } else {
			            list = new ArrayList<Feed>(Arrays.asList(response.mFeedList));
			        }
			        
					feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_MORE);
					Message moreMsg = feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_MORE, (response.mHasMore ? 1 : 0), 0, list);
					// The cursor is applied on the main looper, after the discard check.
					moreMsg.getData().putLong(MORE_TIMESTAMP_KEY, response.mTimestamp);
					feedList.mHandler.sendMessage(moreMsg);
				} else {
					feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_MORE_ERR);
					feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_MORE_ERR));
				}
			} catch (Exception e) {
				e.printStackTrace();

				feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_MORE_ERR);
				feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_MORE_ERR));
			}
		}
	}
	
	
	/**
	 * Always uses FeedDefaultListBuilder with cursor 0, whatever the user status, and it never
	 * touches mTimestamp.
	 */
	static final class FetchDefaultListRunnable implements Runnable {

		final FeedList feedList;

		FetchDefaultListRunnable(FeedList list) {
			feedList = list;
		}

		@Override
		public void run() {

			try {
				FeedDefaultListBuilder builder = new FeedDefaultListBuilder(GET_SERVER_LIST_COUNT, 0);
				FeedListResponse response = ApiClient.request(feedList.mContext, builder.getRequest());
				

				if (response != null) {
					
					List<Feed> list = null;
			        if(response.mFeedList == null) {
			            list = new ArrayList<Feed>();
			        } else {
			            list = new ArrayList<Feed>(Arrays.asList(response.mFeedList));
			        }
			        
					feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_DEFAULT);
					feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_DEFAULT, 0, 0, list));
					
				} else {
					feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_DEFAULT_ERR);
					feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_DEFAULT_ERR));
				}
			} catch (Exception e) {
				e.printStackTrace();

				feedList.mHandler.removeMessages(HANDLER_WHAT_GOT_DEFAULT_ERR);
				feedList.mHandler.sendMessage(feedList.mHandler.obtainMessage(HANDLER_WHAT_GOT_DEFAULT_ERR));
			}
		}
	}
	
	/**
	 * Clears the store on the pool. No message is posted back, so nothing signals completion.
	 */
	static private final class ClearFeedsRunnable implements Runnable {
		
		final FeedList feedList;
		
		ClearFeedsRunnable(FeedList list) {
			feedList = list;
		}

		@Override
		public void run() {
			feedList.mDataBaseHelper.clearFeeds();
		}		
	}
	
	/**
	 * Deletes one feed from the store on the pool, again without posting a result.
	 */
	static private final class DeleteFeedRunnable implements Runnable {
		
		final FeedList feedList;
		final long feedId;
		private long pendingFeedId;
		
		DeleteFeedRunnable(FeedList list,long feedId) {
			feedList = list;
			this.feedId = feedId;
			this.pendingFeedId = this.feedId;
		}

		@Override
		public void run() {
			feedList.mDataBaseHelper.deleteFeed(pendingFeedId);		
		}		
	}
	
	

	/**
	 * Resource ids, one passed to each HandlerRegistry so registered Handlers can tell the seven
	 * events apart.
	 */
	public static final int CB_GOT_FROM_LOCAL = R.id.feed_list_got_list_from_local;
	public static final int CB_GOT_FROM_SERVER = R.id.feed_list_got_list_from_server;
	public static final int CB_GOT_FROM_SERVER_ERR = R.id.feed_list_got_list_from_server_err;
	public static final int CB_GOT_MORE_FROM_SERVER = R.id.feed_list_got_more_from_server;
	public static final int CB_GOT_MORE_FROM_SERVER_ERR = R.id.feed_list_got_more_from_server_err;
	public static final int CB_GOT_DEFAULT = R.id.feed_list_got_default_list;
	public static final int CB_GOT_DEFAULT_ERR = R.id.feed_list_got_default_list_err;
	
	private static final String TAG = "FeedList";
	/**
	 * A user status equal to this value selects the all-feeds request builder.
	 */
	private static final int SPECIAL_USER = 2;
	private static final int GET_SERVER_LIST_COUNT = 20;
	/**
	 * Caps how many feeds a refresh writes to the store. The in-memory list is not capped.
	 */
	private static final int MAX_FEED_COUNT_TO_DB = 20;

	/**
	 * Internal message codes for FeedListHandler, kept separate from the public CB_ ids.
	 */
	private static final int HANDLER_WHAT_GOT_LOCAL_LIST = 0;
	private static final int HANDLER_WHAT_GOT_SERVER_LIST_STEP_1 = 1;
	private static final int HANDLER_WHAT_GOT_SERVER_LIST_STEP_2 = 2;
	private static final int HANDLER_WHAT_GOT_SERVER_LIST_ERR = 3;
	private static final int HANDLER_WHAT_GOT_MORE = 4;
	private static final int HANDLER_WHAT_GOT_MORE_ERR = 5;
	private static final int HANDLER_WHAT_GOT_DEFAULT = 6;
	private static final int HANDLER_WHAT_GOT_DEFAULT_ERR = 7;
	
	/**
	 * Bundle key that carries a more-page's new cursor from the worker to the handler.
	 */
	private static final String MORE_TIMESTAMP_KEY = "feed_list_more_timestamp";
	private static final String REFRESH_SHARE_PREF = "feed_list_refresh_share_pref";
	private static final String REFRESH_SHARE_PREF_TIME_KEY = "feed_list_refresh_share_pref_time_key";

	HandlerRegistry mListGotLocalHandlerListener = new HandlerRegistry(CB_GOT_FROM_LOCAL);
	HandlerRegistry mListGotServerHandlerListener = new HandlerRegistry(CB_GOT_FROM_SERVER);
	HandlerRegistry mListGotMoreHandlerListener = new HandlerRegistry(CB_GOT_MORE_FROM_SERVER);
	HandlerRegistry mListGotServerErrHandlerListener = new HandlerRegistry(CB_GOT_FROM_SERVER_ERR);
	HandlerRegistry mListGotMoreErrHandlerListener = new HandlerRegistry(CB_GOT_MORE_FROM_SERVER_ERR);
	HandlerRegistry mListGotDefaultHandlerListener = new HandlerRegistry(CB_GOT_DEFAULT);
	HandlerRegistry mListGotDefaultErrHandlerListener = new HandlerRegistry(CB_GOT_DEFAULT_ERR);
	
	List<Feed> mFeedList = new ArrayList<Feed>();
	/**
	 * Bound to the main looper when the object is created, which is before init runs.
	 */
	Handler mHandler = new FeedListHandler(this, Looper.getMainLooper());
	
	Context mContext;
	FeedListStore mDataBaseHelper;
	
	/**
	 * Each flag blocks a second request of the same kind until its result or error has been
	 * handled.
	 */
	boolean mIsGettingListFromServer = false;
	boolean mIsGettingListFromLocal = false;
	boolean mIsGettingMoreFromServer = false;
	boolean mIsGettingDefault = false;
	
	/**
	 * Set by a refresh so that a more-page already in flight is dropped. startGetMoreFeedList
	 * clears it again.
	 */
	boolean mDiscardGetMore = false;
	/**
	 * Paging cursor, written by the refresh worker and by the more-page handler and read by the
	 * more-page worker. It starts at 0.
	 */
	volatile long mTimestamp = 0;
	
	/**
	 * -1 means no refresh has been recorded. initRefreshTime uses -1 as its default too.
	 */
	private long mRefreshTime = -1;

	protected FeedList() {
	}

	/**
	 * The application context is kept, not the caller's context, and the store is built on it.
	 */
	@Override
	protected void init(Context context) {
		mContext = context.getApplicationContext();
		mDataBaseHelper = new FeedListStore(mContext);
		initRefreshTime();
	}
	
	private void initRefreshTime() {
		SharedPreferences sharedPref = mContext.getSharedPreferences(REFRESH_SHARE_PREF, Context.MODE_PRIVATE);
		long preTime = sharedPref.getLong(REFRESH_SHARE_PREF_TIME_KEY, -1);
		this.mRefreshTime = preTime;		
	}

	@Override
	public void onDestroy() {
		ModelRegistry.getShared().removeCached(getClass());
	}
	
	/**
	 * The in-memory list is emptied at once, while the store is cleared later on the pool.
	 */
	public void deleteAllFeed(){
		CustomThreadPool.getInstance().excute(new CancellableTask(new ClearFeedsRunnable(this)));
		mFeedList.clear();
	}
	
	public void deleteFeedById(long feedId){
		CustomThreadPool.getInstance().excute(new CancellableTask(new DeleteFeedRunnable(this,feedId)));
		// After a removal, i-- followed by i++ re-checks the element that shifted into slot i.
		// Example: deleting 7 from [5,7,7,9] removes index 1 twice, then checks 9 at index 1.
		int i = 0;
		int size = mFeedList.size();
		while(i < size){
			Feed feed = mFeedList.get(i);
			if(feed.feedId == feedId){
				mFeedList.remove(i);
				i--;
				size = mFeedList.size();
			}
			i++;
		}
	}
	

	/**
	 * The same Handler joins all seven registries, and unRegisterHandler mirrors this.
	 */
	public void registerHandler(Handler handler) {
		mListGotLocalHandlerListener.register(handler);
		mListGotServerHandlerListener.register(handler);
		mListGotMoreHandlerListener.register(handler);
		mListGotServerErrHandlerListener.register(handler);
		mListGotMoreErrHandlerListener.register(handler);
		mListGotDefaultHandlerListener.register(handler);
		mListGotDefaultErrHandlerListener.register(handler);
	}
	

	public void startGetLocalFeedList() {
		if (!mIsGettingListFromLocal) {
			mIsGettingListFromLocal = true;
			CustomThreadPool.getInstance().excute(new CancellableTask(new LoadLocalListRunnable(this)));
		}
	}

	/**
	 * Sets mDiscardGetMore before starting, so a more-page that lands during the refresh is
	 * dropped. The user status is read once, here, at start time.
	 */
	public void startGetServerFeedList() {
		if (!mIsGettingListFromServer) {
			mIsGettingListFromServer = true;
			mDiscardGetMore = true;
			boolean isSpcUser = UserPreferences
					.getInstance().getUserStatus() == SPECIAL_USER ? true : false;
			CustomThreadPool.getInstance().excute(new CancellableTask(new FetchServerListRunnable(this, isSpcUser)));
		}
	}
	
	public void startGetMoreFeedList() {
		// A more-page is not started while a refresh runs, and starting one clears any leftover
		// discard mark.
		if (!mIsGettingListFromServer && !mIsGettingMoreFromServer) {
			mDiscardGetMore = false;
			mIsGettingMoreFromServer = true;
			boolean isSpcUser = UserPreferences
					.getInstance().getUserStatus() == SPECIAL_USER ? true : false;
			CustomThreadPool.getInstance().excute(new CancellableTask(new FetchMoreListRunnable(this, isSpcUser)));
		}
	}
	
	public void startGetDefault() {
		if (!mIsGettingDefault) {
			mIsGettingDefault = true;
			CustomThreadPool.getInstance().excute(new CancellableTask(new FetchDefaultListRunnable(this)));
		}
	}

	
	public void unRegisterHandler(Handler handler) {
		mListGotLocalHandlerListener.unregister(handler);
		mListGotServerHandlerListener.unregister(handler);
		mListGotMoreHandlerListener.unregister(handler);
		mListGotServerErrHandlerListener.unregister(handler);
		mListGotMoreErrHandlerListener.unregister(handler);
		mListGotDefaultHandlerListener.unregister(handler);
		mListGotDefaultErrHandlerListener.unregister(handler);
	}

	public Feed getFeedById(long feedId) {
		for (Feed feed : this.mFeedList) {
			if (feed.feedId == feedId)
				return feed;
		}
		return null;
	}

	/**
	 * Returns the live list, so the handler's later swaps and appends are not reflected in a
	 * reference taken earlier.
	 */
	public List<Feed> getFeedList() {
		return this.mFeedList;
	}
	
	public long getRefreshTime() {
		return this.mRefreshTime;
	}
	
	/**
	 * commit() writes synchronously on the calling thread, which is the main looper when called
	 * from STEP_2.
	 */
	public void setRefreshTime(long time) {
		this.mRefreshTime = time;
		
		SharedPreferences sharedPref = mContext.getSharedPreferences(REFRESH_SHARE_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong(REFRESH_SHARE_PREF_TIME_KEY, this.mRefreshTime);
		editor.commit();
	}
}
