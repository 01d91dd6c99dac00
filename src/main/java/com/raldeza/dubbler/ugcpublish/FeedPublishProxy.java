/*
 * Keeps feed items in the "feed" table and reacts to upload progress codes by saving, deleting or
 * publishing rows, then posting the item to one of five handler registries. Items come in through
 * insertItem, insertAndNotify or upsertItem. insertItem, upsertItem and the non-private branch of
 * insertAndNotify call scheduleNextUpload once the item is ready. onProgress gets codes from the
 * upload side: some negative codes drop the row as fatal, the others count a retry and give up on
 * the third failure, and positive codes save progress or finish publication. buildContentValues
 * and cursorToItem convert between rows and FeedPublishItem and must agree on what each column
 * means; column indexes are looked up from the first cursor and reused after that.
 */
package com.raldeza.dubbler.ugcpublish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.database.TableOperator;
import com.raldeza.dubbler.model.at_list.AtItem;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.HandlerRegistry;
import com.raldeza.dubbler.utils.NotificationHelper;
import com.raldeza.dubbler.utils.AudioFileNames;
import com.raldeza.dubbler.utils.DirectoryType;
import com.raldeza.dubbler.utils.FileCopier;
import com.raldeza.dubbler.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class FeedPublishProxy extends PublishProxy
{
	/**
	 * Opened on the "feed" table in the constructor; every query, insert, update and delete in
	 * this class goes through it.
	 */
	private TableOperator feedDb = null;
	
	/**
	 * Each of the five registries receives every Handler passed to attachHandler; onProgress,
	 * insertAndNotify and upsertItem choose which one to post to.
	 */
	private HandlerRegistry newFeedNotifier = new HandlerRegistry(R.id.feed_publish_new_feed);
	
	private HandlerRegistry processedNotifier = new HandlerRegistry(R.id.feed_publish_processed);
	
	private HandlerRegistry publishedNotifier = new HandlerRegistry(R.id.feed_publish_published);
	
	private HandlerRegistry fatalErrorNotifier = new HandlerRegistry(R.id.feed_publish_fatal_error);
	
	private HandlerRegistry recoverableErrorNotifier = new HandlerRegistry(R.id.feed_publish_recoverable_error);
	
	/**
	 * These starting indexes are replaced by resolveColumnIndexes before cursorToItem first reads
	 * any of them, so only the looked-up values are ever used.
	 */
	private int ugcIdColumn = 0;
	
	private int effectCategoryColumn = 1;
	
	private int pcmFileColumn = 3;
	
	private int publishTimeColumn = 4;
	
	private int stateColumn = 5;
	
	private int readyForUploadColumn = 6;
	
	private int progressColumn = 7;
	
	private int atListColumn = 8;
	
	private int coverPathColumn = 9;
	
	private int descriptionColumn = 10;
	
	private int shareFlagColumn = 11;
	
	private int mp3FileColumn = 12;
	
	private int tempFeedColumn = 13;
	
	private int sentCountColumn = 14;
	
	private int durationColumn = 15;
	
	private int intermFileColumn = 16;
	
	private int processingStateColumn = 17;
	
	private int uploadStateColumn = 18;
	
	private int soundIdColumn = 19;
	
	private int coverIdColumn = 20;
	
	private int isPrivateColumn = 21;
	
	/**
	 * Once true, the indexes taken from the first cursor are reused for every later cursor, which
	 * assumes feedDb.query always returns the same column layout.
	 */
	private boolean columnsResolved = false;
	
	FeedPublishProxy(Context context) 
	{
		super(context);
		
		feedDb = new TableOperator(context, "feed");
	}
	
	/**
	 * Columns that are put only when non-empty cannot be cleared by an update. user_id is always
	 * written as 0. ready_for_upload is written only when includeReadyFlag is true.
	 */
	private ContentValues buildContentValues(FeedPublishItem item, boolean includeReadyFlag)
	{
		ContentValues values = new ContentValues();
		
		values.put("ugc_id", item.getId());
		
		values.put("user_id", 0);
		
		values.put("effect_category", item.getEffectCategory());
		
		values.put("pcm_file", item.getPcmFilePath());
		
		values.put("publish_time", item.getTime());
		
		values.put("state", item.getPublishState());
		
		// updateItem passes false when the stored row is already ready, so an update can move
		// ready_for_upload from 0 to 1 but never back to 0.
		if (includeReadyFlag) {
			
			log("Not Ready for uploading...");
			
			values.put("ready_for_upload", item.isReadyForUpload() ? 1 : 0);
		}
		else {
			
			log("Ready for uploading...");
		}
		
		if (item.getAtItems() != null && item.getAtItems().size() > 0) {
			
			values.put("at_list", item.toAtJson());
		}
		
		values.put("progress", item.getPublishProgress());
		
		values.put("sent_count", item.getSentCount());
		
		values.put("duration", item.getMp3Duration());
		
		// is_private holds isKeepPrivate and temp_feed holds isPrivate. cursorToItem reads them
		// back the same way, so both sides must change together.
		values.put("is_private", item.isKeepPrivate() ? 1 : 0);
		
		if (!TextUtils.isEmpty(item.getCoverPathOrEmpty())) {
			
			values.put("cover_path", item.getCoverPathOrEmpty());
		}
		
		if (!TextUtils.isEmpty(item.getDescriptionOrEmpty())) {
			
			values.put("description", item.getDescriptionOrEmpty());
		}
		
		if (!TextUtils.isEmpty(item.getInterimFilePath())) {
			
		    values.put("interm_file", item.getInterimFilePath());
		}
		
		if (!TextUtils.isEmpty(item.getMp3FilePath())) {
			
			values.put("mp3_file", item.getMp3FilePath());
		}
		
		values.put("temp_feed", item.isPrivate() ? 1 : 0);
		
		values.put("processing_state", item.getProcessState());
		
		values.put("upload_state", item.getUploadStage());
		
		// sound_id holds getSoundId and cover_id holds getCoverId. FeedUploadTask keeps
		// the uploaded sound id and cover id in these two fields.
		values.put("sound_id", item.getSoundId());
		
		values.put("cover_id", item.getCoverId());
		
		// Bit 0: share to Facebook, bit 1: share to Twitter
		int shareFlag = item.isFbShareEnabled() ? 1 : 0;
		
		if (item.isTwShareEnabled()) {
			
			// Both switches on gives 0x01 | 0x02 = 3, Twitter alone gives 2, and neither gives 0.
			shareFlag = shareFlag | 0x02;
		}
		
		values.put("share_flag", shareFlag);
		
		return values;
	}
	
	/**
	 * userId 0 drops the user filter and matches on ugc_id alone. Only the first matching row is
	 * mapped; the method returns null when nothing matches or the cursor is null.
	 */
	private FeedPublishItem findItem(long userId, long ugcId)
	{
		FeedPublishItem found = null;
		
		String selection = null;
		
		String[] selectionArgs = null;
		
		if (userId == 0) {
			
			selection = "ugc_id = ?";
			
			selectionArgs = new String[] { ugcId + "" };
		}
		else {
			
			selection = "ugc_id = ? AND user_id = ? ";
			
			selectionArgs = new String[] { ugcId + "", userId + "" };
		}
		
		Cursor cursor = feedDb.query(selection, selectionArgs, null);
		
		try {
		
			if (cursor != null && cursor.moveToFirst()) {
				
				found = cursorToItem(cursor);
			}
		}
		finally { if (cursor != null) cursor.close(); }
		
		return found;
	}
	
	private List<AtItem> parseAtList(String atListJson)
	{
		return FeedPublishItem.parseAtItems(atListJson);
	}
	
	/**
	 * Maps every matching row in orderBy order, and closes the cursor even if mapping a row
	 * throws.
	 */
	private List<UgcItem> queryItems(String selection, String[] selectionArgs, String orderBy)
	{
		List<UgcItem> allItems = new ArrayList<UgcItem>();
		
		Cursor cursor = feedDb.query(selection, selectionArgs, orderBy);
		
		try {
		
			while (cursor != null && cursor.moveToNext()) {
				
				FeedPublishItem item = cursorToItem(cursor);
				
				if (item != null) {
					
					allItems.add(item);
				}
			}
		}
		finally { if (cursor != null) cursor.close(); }
		
		return allItems;
	}
	
	/**
	 * Does nothing when no row has this ugcId. Otherwise it reads the stored ready flag first, so
	 * that buildContentValues can leave that column out when it is already 1.
	 */
	private void updateItem(long ugcId, FeedPublishItem item)
	{
		FeedPublishItem itemFound = findItem(0, ugcId);
		
		if (itemFound != null) {
			
			boolean isReadyForUploading = itemFound.isReadyForUpload();
			
			String[] whereArgs = new String[] { ugcId + "" };
			
			if (isReadyForUploading) {
				
                log("The feed exists and is ready for uploading.");			
			}
			else {
				
				log("The feed is not ready for uploading.");
			}
			
			ContentValues values = buildContentValues(item, isReadyForUploading ? false : true);
			
			feedDb.update(values, "ugc_id = ?", whereArgs);
		}
	}
	
	/**
	 * Android's getColumnIndex gives -1 for a column the cursor lacks, and that -1 is then cached
	 * like any other index.
	 */
	private void resolveColumnIndexes(Cursor cursor)
	{
		ugcIdColumn = cursor.getColumnIndex("ugc_id");
		
		effectCategoryColumn = cursor.getColumnIndex("effect_category");
		
	    pcmFileColumn = cursor.getColumnIndex("pcm_file");
	    
	    publishTimeColumn = cursor.getColumnIndex("publish_time");
	    
	    stateColumn = cursor.getColumnIndex("state");
	    
	    readyForUploadColumn = cursor.getColumnIndex("ready_for_upload");
	    
	    progressColumn = cursor.getColumnIndex("progress");
	    
	    atListColumn = cursor.getColumnIndex("at_list");
	    
	    coverPathColumn = cursor.getColumnIndex("cover_path");
	    
	    descriptionColumn = cursor.getColumnIndex("description");
	    
	    shareFlagColumn = cursor.getColumnIndex("share_flag");
	    
	    mp3FileColumn = cursor.getColumnIndex("mp3_file");
	    
	    tempFeedColumn = cursor.getColumnIndex("temp_feed");
	    
	    sentCountColumn = cursor.getColumnIndex("sent_count");
	    
	    durationColumn = cursor.getColumnIndex("duration");
	    
	    intermFileColumn = cursor.getColumnIndex("interm_file");
	    
	    processingStateColumn = cursor.getColumnIndex("processing_state");
	    
	    uploadStateColumn = cursor.getColumnIndex("upload_state");
	    
	    soundIdColumn = cursor.getColumnIndex("sound_id");
	    
	    coverIdColumn = cursor.getColumnIndex("cover_id");
	    
	    isPrivateColumn = cursor.getColumnIndex("is_private");
	    
	    columnsResolved = true;
	}
	
	/**
	 * Raises the count in memory and writes it through updateItem, so a count of 1 becomes 2. If
	 * the row is gone, nothing is written.
	 */
	private void bumpSentCount(FeedPublishItem item)
	{
		if (item != null) {
		
		    int sentCount = item.getSentCount();
		
		    item.setSentCount(++sentCount);
			
			updateItem(item.getId(), item);
		}
	}
	
	private FeedPublishItem cursorToItem(Cursor cursor)
	{
		if (!columnsResolved) {
			
			resolveColumnIndexes(cursor);
		}
		
		long uid = cursor.getLong(ugcIdColumn);
		
		String effectCategory = cursor.getString(effectCategoryColumn);
		
		String pcmFilePath = cursor.getString(pcmFileColumn);
		
		long publishTime = cursor.getLong(publishTimeColumn);
		
		int state = cursor.getInt(stateColumn);
		
		// Any stored value other than 1, including 0 or null, reads as not ready.
		boolean ready = cursor.getInt(readyForUploadColumn) == 1;
		
		int progress = cursor.getInt(progressColumn);
		
		String atListJson = cursor.getString(atListColumn);
		
		List<AtItem> atItems = parseAtList(atListJson);
		
		String coverPath = cursor.getString(coverPathColumn);
		
		String description = cursor.getString(descriptionColumn);
		
		int shareFlag = cursor.getInt(shareFlagColumn);
		
		String mp3File = cursor.getString(mp3FileColumn);
		
		int tempFeed = cursor.getInt(tempFeedColumn);
		
		int sentCount = cursor.getInt(sentCountColumn);
		
		int duration = cursor.getInt(durationColumn);
		
		long soundId = cursor.getLong(soundIdColumn);
		
		long coverId = cursor.getLong(coverIdColumn);
		
		String interFile = cursor.getString(intermFileColumn);
		
		int uploadState = cursor.getInt(uploadStateColumn);
		
		int processingState = cursor.getInt(processingStateColumn);
		
		int isPrivate = cursor.getInt(isPrivateColumn);
		
		FeedPublishItem item = new FeedPublishItem(effectCategory, pcmFilePath, duration, publishTime, ready);
		
		item.setId(uid);
		
		item.setCoverPath(coverPath);
		
		item.setDescription(description);
		
		item.setMp3FilePath(mp3File);
		
		item.setAtItems(atItems);
		
		// share_flag 3 turns both switches back on; 2 turns on only Twitter.
		item.setFbShareEnabled((shareFlag & 0x01) != 0);
		
		item.setTwShareEnabled((shareFlag & 0x02) != 0);
		
		item.setPublishProgress(progress);
		
		item.setPublishState(state);
		
		item.setPrivate(tempFeed == 1);
		
		item.setSentCount(sentCount);
		
		item.setSoundId(soundId);
		
		item.setCoverId(coverId);
		
		item.setInterimFilePath(interFile);
		
		item.setUploadStage(uploadState);
		
		item.setProcessState(processingState);
		
		item.setKeepPrivate(isPrivate == 1);
		
		return item;
	}
	
	/**
	 * userId 0 selects every row. Rows come back ordered by publish_time, ascending by SQL
	 * default.
	 */
	private List<UgcItem> queryUserItems(long userId)
	{
		String selection = null;
		
		String[] selectionArgs = null;
		
		if (userId != 0) {
			
			selection = "user_id = ?";
			
			selectionArgs = new String[] { userId + "" };
		}
	
		String orderBy = "publish_time";
		
		return queryItems(selection, selectionArgs, orderBy);
	}
	
	/**
	 * Saves the item only when data is a FeedPublishItem; anything else is ignored.
	 */
	private void updateFromObject(Object data)
	{
		if (data != null && data instanceof FeedPublishItem) {
			
			FeedPublishItem item = (FeedPublishItem)data;
			
			updateItem(item.getId(), item);
		}
	}
	
	/**
	 * Logs at error level under the FeedPublishProxy tag and skips null or empty messages.
	 */
	private void log(String message)
	{
		if (!TextUtils.isEmpty(message)) {
			
			AppLogger.error("FeedPublishProxy", message);
		}
	}
	
	/**
	 * Counts the current failure as sentCount + 1 and gives up at 3. A stored count of 2 gives 3:
	 * the row is deleted, the next upload is scheduled, the mp3 file is removed and a failure
	 * notification is shown. Stored counts 0 and 1 return false, leaving the row in place.
	 */
	private boolean discardIfExhausted(FeedPublishItem item)
	{
		boolean wasDiscarded = false;
		
		int sentCount = item.getSentCount();
		
		if (sentCount + 1 >= 3) {
			
			wasDiscarded = true;
			
			log("Feed Item: Resent Time=" + (sentCount + 1) + " >>>>>>>deleted<<<<<<<<");
		
		    deleteItemFromDb(item.getId());
			
			setQueueChanged(false);
			
			scheduleNextUpload();
			
			String mp3FilePath = item.getMp3FilePath();
			
			File file = TextUtils.isEmpty(mp3FilePath) ? null : new File(mp3FilePath);
			
			if (file != null && file.exists()) {
				
				file.delete();
			}
			
			NotificationHelper noteHelper = NotificationHelper.getInstance(getContext());
			
			noteHelper.notifyFeedUploadFailed();
		}
		
		return wasDiscarded;
	}
	
	private void deleteItemFromDb(long id)
	{
		log("[[deleteItemFromDb]]>>>>>>>>>>>>>>>>>>" + id);
		
		String[] whereArgs = new String[] { "" + id };
		
		feedDb.delete("ugc_id = ?", whereArgs);
	}
	
	public UgcItem getItem(long ugcId)
	{
		return findItem(0, ugcId);
	}
	
	@Override
	public List<UgcItem> getAllItems()
	{
		return queryUserItems(0);
	}
    
	@Override
	public void onProgress(long ugcId, int progress, Object data)
	{
		log("[[onProgress]]>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>state: " + progress);
		
		switch(progress)
		{
			// Codes -10, -5, -3 and -1 all take this path: the row is dropped, data goes to the
			// fatal registry, and the queue moves to the next upload.
			case -10:
				
				deleteItemFromDb(ugcId);
				
				fatalErrorNotifier.post(data);
					
				scheduleNextUpload();
				
				break;
			// Codes -7, -6, -4 and -2 all go through onUploadFailed, which retries until the
			// limit.
			case -7:
				
				onUploadFailed(data);
				
				break;
			case -6:
				
				onUploadFailed(data);
				
				break;
			case -5:
				
				deleteItemFromDb(ugcId);
				
				fatalErrorNotifier.post(data);
					
				scheduleNextUpload();				
				
				break;
			case -4:
				
				onUploadFailed(data);
				
				break;
			case -3:
				
				deleteItemFromDb(ugcId);
				
				fatalErrorNotifier.post(data);
					
				scheduleNextUpload();				
				
				break;
			case -2:
				
				onUploadFailed(data);
				
				break;
			case -1:
				
				deleteItemFromDb(ugcId);
				
				fatalErrorNotifier.post(data);
					
				scheduleNextUpload();				
				
				break;
			// For a private item, only process state 2 acts: it posts published and publishes
			// through publishUgcItem, which removes the row. Any other item always has its row
			// saved, and state 2 also posts processed.
			case 4:
				
				if (data != null && data instanceof FeedPublishItem) {
					
					FeedPublishItem item = (FeedPublishItem)data;
					
					if (item.isPrivate()) {
				
					    if (item.getProcessState() == 2) {
					        
					    	publishedNotifier.post(data);
					    
					    	publishUgcItem(item, true, false);
					    }
					}
					else {
						
						if (item.getProcessState() == 2) {
							
							processedNotifier.post(data);
						}
						
						updateItem(item.getId(), item);
					}
				}
				
				break;
			// Codes 5 and 6 only save the item passed as data.
			case 5:
				
				updateFromObject(data);
				
				break;
			case 6:
				
				updateFromObject(data);
				
				break;	
			// The row is removed and the user's voice count raised before the item is prepared for
			// the published notification.
			case 7:
				
				deleteItemFromDb(ugcId);
				
				UserPreferences.getInstance().incrementVoiceCount();
				
				FeedPublishItem feedItem = null;
				
				// A non-null data is cast to FeedPublishItem with no type check, so callers must
				// pass that type here.
				if (data != null) {
					
					feedItem = (FeedPublishItem)data;
					
					String coverPath = feedItem.getCoverPathOrEmpty();
					
					if (!TextUtils.isEmpty(coverPath)) {
						
						ValueCache cache = CacheFactory.forType(CacheType.TYPE_IMAGE);
						
						// Cache entries are keyed by getFeedId, which FeedUploadTask
						// sets to the server feed id.
						String cachedSourcePath = cache.getCachedFilePath("image_cache_category_source", String.valueOf(feedItem.getFeedId()), coverPath);
						
						// When the cover is cached under the feed id, the item's cover path
						// becomes the feed id string, and a 72 by 72 thumbnail is cached under
						// feedId + "_thumbnail_", for example "812_thumbnail_" for feed 812.
						if (!TextUtils.isEmpty(cachedSourcePath)) {
							
							feedItem.setCoverPath(String.valueOf(feedItem.getFeedId()));
							
							Bitmap image = (Bitmap)cache.getImage("image_cache_category_source", String.valueOf(feedItem.getFeedId()));
							
							if (image != null) {
								
								try {
									
									if (!image.isRecycled()) {
									
								        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(image, 72, 72);
									
								        if (thumbnail != null && !thumbnail.isRecycled()) {
								
								            cache.putThumbnail("image_cache_category_source", String.valueOf(feedItem.getFeedId()) + "_thumbnail_", thumbnail);
								        }
									}
								}
								catch (Exception e) { e.printStackTrace(); }
							}
						}
					}
					
					String mp3FilePath = feedItem.getMp3FilePath();
					
					if (!TextUtils.isEmpty(mp3FilePath)) {
						
					    String downloadFolder = StoragePaths.getDirectory(DirectoryType.DOWNLOAD_AUDIO);
					
				        String newMp3Name = AudioFileNames.getFileName(feedItem.getFeedId());
				
				        String newMp3FilePath = downloadFolder + newMp3Name;
				
				        // The item points to the copy in the download-audio directory only if
				        // copying succeeds. The row is already deleted, so this new path reaches
				        // only the handlers of publishedNotifier.
				        if (FileCopier.copy(feedItem.getMp3FilePath(), newMp3FilePath)) {
					
				        	feedItem.setMp3FilePath(newMp3FilePath);
				        }
					}
				}
				
				publishedNotifier.post(data);
				
				scheduleNextUpload();				
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * When non-null, data must be a FeedPublishItem. Below the limit, the bumped sent count is
	 * stored and a recoverable error is posted; at the limit, discardIfExhausted has already
	 * removed the row and a fatal error is posted.
	 */
	void onUploadFailed(Object data)
	{
		if (data != null) {
			
			FeedPublishItem item = (FeedPublishItem)data;
			
			if (!discardIfExhausted(item)) {
			
			    bumpSentCount(item);
			
			    recoverableErrorNotifier.post(data);
			}
			else {
				
				fatalErrorNotifier.post(data);
			}
		}
	}
	
	/**
	 * Stores the item through the base class, then starts the upload queue only if the item is
	 * ready.
	 */
	@Override
	public long insertItem(UgcItem item)
	{
		long id = super.insertItem(item);
		
		if (item != null && item.isReadyForUpload()) {
		
            scheduleNextUpload();
		}
		
		return id;
	}
	
	/**
	 * Works from the stored row, not the caller's copy: it passes the row to onItemPublished,
	 * deletes it, marks the queue changed, and schedules the next upload if the stored row was
	 * ready. An unknown id does nothing.
	 */
	public void publishItem(long ugcId, boolean needTag, boolean needNotify)
	{
		FeedPublishItem item = (FeedPublishItem)getItem(ugcId);
		
		if (item != null) {
		
		    onItemPublished(item, needTag, needNotify);
				
		    deleteItemFromDb(ugcId);
		
		    setQueueChanged(true);
		
		    if (item.isReadyForUpload()) {
				
		        scheduleNextUpload();
		    }
		}
	}
	
	/**
	 * The same handler is added to all five registries, so it receives every kind of event.
	 */
	@Override
	public void attachHandler(Handler handler)
	{
		newFeedNotifier.addHandler(handler);
		
		processedNotifier.addHandler(handler);
		
		publishedNotifier.addHandler(handler);
		
		fatalErrorNotifier.addHandler(handler);
		
		recoverableErrorNotifier.addHandler(handler);
	}
	
	/**
	 * Private items are stored and announced at once, whatever their ready flag, and no upload is
	 * scheduled. Other items are stored, then announced and queued only when ready. Items that are
	 * not FeedPublishItem are ignored.
	 */
	@Override
	public void insertAndNotify(UgcItem item)
	{
		if (item != null && item instanceof FeedPublishItem) {
			
			FeedPublishItem feedItem = (FeedPublishItem)item;
			
			if (feedItem.isPrivate()) {
				
				ContentValues values = buildContentValues(feedItem, true);
				
				feedDb.insert(values);
				
				newFeedNotifier.post(feedItem);
			}
			else {
			
			    ContentValues values = buildContentValues(feedItem, true);
			
			    feedDb.insert(values);
			
			    if (feedItem.isReadyForUpload()) {
				
			       newFeedNotifier.post(feedItem);
			
			       scheduleNextUpload();
			    }
			}
		}
	}
	
	/**
	 * This checks the passed item's ready flag after publishItem has checked the stored one, so
	 * scheduleNextUpload can run twice. When no row exists, publishItem does nothing but this
	 * check still runs.
	 */
	@Override
	public void publishUgcItem(UgcItem item, boolean needTag, boolean needNotify)
	{
		if (item != null && item instanceof FeedPublishItem) {
			
			publishItem(item.getId(), needTag, needNotify);
			
			if (item.isReadyForUpload()) {
			
			    scheduleNextUpload();
			}
		}
	}

	/**
	 * Returns 0 for null or non-feed items, and inserts an id that is not stored yet. For a stored
	 * id, a ready new item copies its editable fields into the stored item, which keeps its own
	 * files, stages and uploaded ids, and is then saved, announced and queued. A new item that is
	 * not ready replaces the row.
	 */
	@Override
	public long upsertItem(UgcItem item)
	{
		long itemId = 0;
		
		if (item != null && item instanceof FeedPublishItem) {
			
			FeedPublishItem newItem = (FeedPublishItem)item;
		
		    FeedPublishItem oldItem = findItem(0, newItem.getId());
		
		    if (oldItem == null) {
		
	            itemId = insertItem(newItem);
		    }
		    else {
		
		        if (newItem.isReadyForUpload()) {
			
			        // Duration comes from the new item only while the stored process state is not
			        // 2; a stored state of 2 keeps its own duration.
			        if (oldItem.getProcessState() != 2) {
			
			               oldItem.setMp3Duration(newItem.getMp3Duration());
		            }
			
			            oldItem.setCoverPath(newItem.getCoverPathOrEmpty());
			
			            oldItem.setDescription(newItem.getDescriptionOrEmpty());
			
			            oldItem.setFbShareEnabled(newItem.isFbShareEnabled());
			
			            oldItem.setTwShareEnabled(newItem.isTwShareEnabled());
			
			            oldItem.setAtItems(newItem.getAtItems());
			
			            oldItem.setKeepPrivate(newItem.isKeepPrivate());
			
			            oldItem.setReadyForUpload(true);
			
			            updateItem(newItem.getId(), oldItem);
			
			            setQueueChanged(true);
			
			            newFeedNotifier.post(oldItem);
			
			            scheduleNextUpload();
			
			            itemId = newItem.getId();
		            }
		            else {
			
			            deleteItemFromDb(newItem.getId());
					
			            itemId = insertItem(newItem);
		   }
		}
	}
		
	return itemId;
}

	/**
	 * Rows are read before the table is wiped because the pcm and interim file paths come from
	 * them. Only those two kinds of path are collected, and the files are deleted on the thread
	 * pool after the rows are gone.
	 */
	@Override
	public void clearAll()
	{
		super.clearAll();
		
		List<UgcItem> allItems = getAllItems();
				
		List<String> filesToDelete = new LinkedList<String>();
		
		for (UgcItem item : allItems) {
					
			if (item != null) {
				
				if (!TextUtils.isEmpty(item.getPcmFilePath())) {
					
					filesToDelete.add(item.getPcmFilePath());
				}
				
				if (!TextUtils.isEmpty(item.getInterimFilePath())) {
					
					filesToDelete.add(item.getInterimFilePath());
				}
			}
		}
		
		log("[[Delete all Feed data in db]]");
				
		feedDb.delete(null, null);
				
		log("[[start to delete feed files]]");
				
		FeedFileCleaner.deleteFiles(filesToDelete);
	}	
}
