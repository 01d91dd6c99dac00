package com.raldeza.dubbler.ugcpublish;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.feed.FeedCommentResponse;
import com.raldeza.dubbler.api.feed.FeedPublishResponse;
import com.raldeza.dubbler.utils.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the two stores of pending items (type 1 feeds, type 2 comments) and their uploaders. The
 * publish service takes its work from here and reports every step back; each report becomes a
 * progress code on the item's store (see PublishProxy).
 */
public class PublishManager {

	public static final int TYPE_FEED = 1;
	public static final int TYPE_COMMENT = 2;

	private static PublishManager instance = null;

	private static long lastItemId = 0;

	private final Context context;

	private final FeedPublishProxy feedProxy;
	private final FeedCommentPublishProxy commentProxy;

	private final FeedUploadTask feedUploader;
	private final FeedCommentRequestProxy commentUploader;

	private final AtomicBoolean uploadActive = new AtomicBoolean(false);

	private PublishManager(Context context) {
		this.context = context.getApplicationContext();
		feedProxy = new FeedPublishProxy(this.context);
		commentProxy = new FeedCommentPublishProxy(this.context);
		feedUploader = new FeedUploadTask(this.context);
		commentUploader = new FeedCommentRequestProxy(this.context);
	}

	public static synchronized PublishManager getInstance(Context context) {
		if (instance == null) {
			instance = new PublishManager(context);
		}
		return instance;
	}

	/**
	 * A new item id, unique among feeds and comments (ids also name the service's temp files).
	 */
	static synchronized long nextItemId() {
		lastItemId = Math.max(lastItemId + 1, System.currentTimeMillis());
		return lastItemId;
	}

	/**
	 * Trims the text and turns every run of white space (line breaks too) into one space. Null
	 * gives "".
	 */
	public static String escapeText(String text) {
		if (text == null) {
			return "";
		}
		return text.trim().replaceAll("\\s+", " ");
	}

	/**
	 * The store for the type: 2 comments, anything else feeds.
	 */
	public PublishProxy getWorker(int type) {
		return type == TYPE_COMMENT ? commentProxy : feedProxy;
	}

	private PublishProxy workerOf(UgcItem item) {
		return item instanceof FeedCommentPublishItem ? commentProxy : feedProxy;
	}

	public List<UgcItem> getItems(int type) {
		return getWorker(type).getAllItems();
	}

	/**
	 * The handler gets every message of the type's store (new, processed, published, errors).
	 */
	public void registerHandler(int type, Handler handler) {
		getWorker(type).attachHandler(handler);
	}

	/**
	 * Removes every pending item and its files, and stops the publish service.
	 */
	public void clearAll() {
		context.stopService(new Intent(context, UgcPublishService.class));
		feedProxy.clearAll();
		commentProxy.clearAll();
		uploadActive.set(false);
		NotificationHelper.getInstance(context).notifyFeedUploadProcess(null, 0);
	}

	private List<UgcItem> allItems() {
		List<UgcItem> items = new ArrayList<UgcItem>(feedProxy.getAllItems());
		items.addAll(commentProxy.getAllItems());
		return items;
	}

	/**
	 * Items the user has sent (ready for upload) that are not on the server yet.
	 */
	public int getUploadingCount() {
		int count = 0;
		for (UgcItem item : allItems()) {
			if (item.isReadyForUpload()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Items that still wait for the publish service: to be processed or to be uploaded.
	 */
	public int getPendingCount() {
		int count = 0;
		for (UgcItem item : allItems()) {
			if (item.isReadyForUpload() || item.getProcessState() != 2) {
				count++;
			}
		}
		return count;
	}

	public boolean isBusy() {
		return uploadActive.get();
	}

	public void setUploadActive(boolean active) {
		uploadActive.set(active);
	}

	/**
	 * true when a store changed since the last call, so the service should copy its queues again.
	 */
	boolean takeQueueChanged() {
		boolean feedChanged = feedProxy.takeQueueChanged();
		return commentProxy.takeQueueChanged() || feedChanged;
	}

	private static Queue<UgcItem> byTime(List<UgcItem> items) {
		Collections.sort(items, new Comparator<UgcItem>() {
			@Override
			public int compare(UgcItem a, UgcItem b) {
				return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
			}
		});
		return new LinkedList<UgcItem>(items);
	}

	/**
	 * A new queue, oldest first, of the items whose mp3 is not made yet.
	 */
	public Queue<UgcItem> getProcessQueue() {
		List<UgcItem> items = new ArrayList<UgcItem>();
		for (UgcItem item : allItems()) {
			if (item.getProcessState() != 2) {
				items.add(item);
			}
		}
		return byTime(items);
	}

	/**
	 * A new queue, oldest first, of the processed items that are ready for upload.
	 */
	public Queue<UgcItem> getUploadQueue() {
		List<UgcItem> items = new ArrayList<UgcItem>();
		for (UgcItem item : allItems()) {
			if (item.getProcessState() == 2 && item.isReadyForUpload()) {
				items.add(item);
			}
		}
		return byTime(items);
	}

	/**
	 * Shows how many feeds wait for upload in the status bar; 0 removes the notification.
	 */
	void notifyUploadCount() {
		int count = 0;
		for (UgcItem item : feedProxy.getAllItems()) {
			if (item.isReadyForUpload()) {
				count++;
			}
		}
		NotificationHelper.getInstance(context).notifyFeedUploadProcess(
				context.getString(R.string.app_name), count);
	}

	/**
	 * Uploads the item with the uploader of its kind.
	 */
	boolean upload(UgcItem item) throws PublishException {
		RequestProxy uploader = item instanceof FeedCommentPublishItem ? commentUploader : feedUploader;
		return uploader.uploadItem(this, item);
	}

	private void report(UgcItem item, int code) {
		workerOf(item).onProgress(item.getId(), code, item);
	}

	// ---- processing (UgcPublishService) ----

	/**
	 * Stores the item's new processing state (code 4).
	 */
	public void updateItem(UgcItem item) {
		report(item, 4);
	}

	public void discardItem(UgcItem item) {
		report(item, -10);
	}

	public void markEncodeFailed(UgcItem item) {
		report(item, -10);
	}

	public void markPcmMissing(UgcItem item) {
		report(item, -1);
	}

	public void markFileMissing(UgcItem item) {
		report(item, -3);
	}

	public void markOutputMissing(UgcItem item) {
		report(item, -5);
	}

	// ---- feed upload (FeedUploadTask) ----

	public void onStateChanged(FeedPublishItem item) {
		report(item, 5);
	}

	public void onPublishing(FeedPublishItem item) {
		report(item, 6);
	}

	/**
	 * response is null for a private feed, which is not sent to the server.
	 */
	public void onFeedPublished(FeedPublishItem item, FeedPublishResponse response) {
		report(item, 7);
	}

	public void onMp3Missing(FeedPublishItem item) {
		report(item, -3);
	}

	public void onUploadFailed(FeedPublishItem item) {
		report(item, -7);
	}

	public void onPublishFailed(UgcItem item) {
		report(item, -6);
	}

	// ---- comment upload (FeedCommentRequestProxy) ----

	public void notifyUploadState(FeedCommentPublishItem item) {
		report(item, 5);
	}

	public void notifyPublishing(FeedCommentPublishItem item) {
		report(item, 6);
	}

	public void notifyPublished(FeedCommentPublishItem item, FeedCommentResponse response) {
		report(item, 7);
	}

	public void notifyInvalidSoundFile(FeedCommentPublishItem item) {
		report(item, -3);
	}

	public void notifyUploadFailed(FeedCommentPublishItem item) {
		report(item, -7);
	}

	public void notifyPublishFailed(FeedCommentPublishItem item) {
		report(item, -6);
	}
}
