package com.raldeza.dubbler.ugcpublish;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.raldeza.dubbler.encode.Mp3Exporter;
import com.raldeza.dubbler.prefs.UserPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pending items of one kind (feeds or comments) in the local database and hands them to
 * UgcPublishService. Progress codes reach the store through onProgress: 4 processed, 5 and 6
 * upload state, 7 published, negative codes are errors (-1, -3, -5, -10 fatal; -2, -4, -6, -7
 * recoverable).
 */
public abstract class PublishProxy implements FeedProgressListener {

	private Context context = null;

	/**
	 * Set when the stored queue changed, so the service copies it again.
	 */
	private volatile boolean queueChanged = false;

	PublishProxy(Context context) {
		this.context = context.getApplicationContext();
	}

	Context getContext() {
		return context;
	}

	void setQueueChanged(boolean queueChanged) {
		this.queueChanged = queueChanged;
	}

	/**
	 * Returns whether the queue changed since the last call, and clears the flag.
	 */
	boolean takeQueueChanged() {
		boolean changed = queueChanged;
		queueChanged = false;
		return changed;
	}

	/**
	 * Starts UgcPublishService, which processes what is unprocessed and uploads what is ready.
	 */
	void scheduleNextUpload() {
		context.startService(new Intent(context, UgcPublishService.class));
	}

	/**
	 * Gives the item an id when it has none, stores it and tells the listeners. Returns the id.
	 */
	long insertItem(UgcItem item) {
		if (item == null) {
			return 0;
		}
		if (item.getId() == 0) {
			item.setId(PublishManager.nextItemId());
		}
		insertAndNotify(item);
		setQueueChanged(true);
		return item.getId();
	}

	/**
	 * Called for a feed that is published without an upload (a private one). needTag writes the
	 * ID3 tags into its mp3, keeping the file's path; needNotify refreshes the upload notification.
	 */
	void onItemPublished(FeedPublishItem item, boolean needTag, boolean needNotify) {
		String mp3Path = item.getMp3FilePath();
		if (needTag && !TextUtils.isEmpty(mp3Path) && new File(mp3Path).exists()) {
			byte[] cover = null;
			if (!TextUtils.isEmpty(item.getCoverPath())) {
				cover = Mp3Exporter.toJpegBytes(item.getCoverPath(), 200, 200);
			}
			String title = item.getDescription();
			if (TextUtils.isEmpty(title)) {
				title = "Echoly. Be Heard.";
			} else if (title.length() > 30) {
				title = title.substring(0, 30);
			}
			String tagged = Mp3Exporter.writeTags(context, mp3Path,
					UserPreferences.getInstance().getUserName(), "Echoly", title, cover, "image/jpeg");
			if (tagged != null) {
				File mp3File = new File(mp3Path);
				File taggedFile = new File(tagged);
				if (!taggedFile.renameTo(mp3File)) {
					taggedFile.delete();
				}
			}
		}
		if (needNotify) {
			PublishManager.getInstance(context).notifyUploadCount();
		}
	}

	/**
	 * Removes all stored items of this kind.
	 */
	void clearAll() {
		setQueueChanged(true);
	}

	/**
	 * Queues a new item: it is stored and the publish service is started.
	 */
	public void addItem(UgcItem item) {
		save(item);
	}

	/**
	 * Stores a new item and starts the publish service on it. Returns the publish progress of the
	 * stored item, which starts at 0.
	 */
	public int save(UgcItem item) {
		insertItem(item);
		scheduleNextUpload();
		return 0;
	}

	/**
	 * Stores the changes of an item (see upsertItem) and starts the publish service on it. Returns
	 * the publish progress of the stored item, which starts again at 0.
	 */
	public int update(UgcItem item) {
		upsertItem(item);
		scheduleNextUpload();
		return 0;
	}

	/**
	 * Discards the item (code -10). deleteCover also deletes its cover file, deletePcm the files
	 * that the service made from the recording (filtered pcm and mp3). The recording itself stays.
	 */
	public void delete(UgcItem item, boolean deleteCover, boolean deletePcm) {
		if (item == null) {
			return;
		}
		UgcItem stored = item;
		for (UgcItem one : getAllItems()) {
			if (one.equals(item)) {
				stored = one;
				break;
			}
		}
		onProgress(item.getId(), -10, stored);
		setQueueChanged(true);
		List<String> files = new ArrayList<String>();
		if (deleteCover && !TextUtils.isEmpty(item.getCoverPath())) {
			files.add(item.getCoverPath());
		}
		if (deletePcm) {
			files.add(stored.getInterimFilePath());
			files.add(stored.getMp3FilePath());
		}
		FeedFileCleaner.deleteFiles(files);
	}

	/**
	 * Every stored item, oldest first.
	 */
	abstract List<UgcItem> getAllItems();

	abstract void attachHandler(Handler handler);

	/**
	 * Publishes a stored item without uploading it, then removes it from the store.
	 */
	abstract void publishUgcItem(UgcItem item, boolean needTag, boolean needNotify);

	/**
	 * Inserts the item, or merges it into its stored row. Returns its id, or 0 when nothing was
	 * stored.
	 */
	abstract long upsertItem(UgcItem item);

	/**
	 * Writes a new row for the item and tells the listeners.
	 */
	abstract void insertAndNotify(UgcItem item);
}
