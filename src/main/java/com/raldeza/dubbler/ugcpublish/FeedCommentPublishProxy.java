/*
 * Persists feed comment publish items in the feed_comment table and turns publish progress events
 * into table changes and handler notifications. Rows are read back through readItem and written
 * through toContentValues, which must agree on which column feeds which item field. onProgress is
 * the hub: depending on the event code it deletes, updates or retry-counts the row, then posts the
 * item to one of five HandlerRegistry instances. attachHandler gives all five the same handler.
 * Column indexes are looked up on the first read and reused for every later cursor.
 */
package com.raldeza.dubbler.ugcpublish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.database.TableOperator;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.HandlerRegistry;
import com.raldeza.dubbler.utils.AudioFileNames;
import com.raldeza.dubbler.utils.DirectoryType;
import com.raldeza.dubbler.utils.FileCopier;
import com.raldeza.dubbler.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FeedCommentPublishProxy extends PublishProxy {
    private TableOperator feedCommentDao = null;

    /**
     * newFeedNotifier is posted only by insertAndNotify; the other four registries are posted from
     * onProgress.
     */
    private HandlerRegistry newFeedNotifier = new HandlerRegistry(R.id.feed_comment_publish_new_feed);
    private HandlerRegistry processedNotifier = new HandlerRegistry(R.id.feed_comment_publish_processed);
    private HandlerRegistry publishedNotifier = new HandlerRegistry(R.id.feed_comment_publish_published);
    private HandlerRegistry fatalErrorNotifier = new HandlerRegistry(R.id.feed_comment_publish_fatal_error);
    private HandlerRegistry recoverableErrorNotifier = new HandlerRegistry(R.id.feed_comment_publish_recoverable_error);

    /**
     * Set by cacheColumnIndexes on the first readItem call. After that, the index fields below are
     * reused for every cursor, so each query must return the same column layout. Their initial
     * values are overwritten before they are ever read.
     */
    private boolean columnIndexesLoaded = false;
    private int ugcIdColumn = 0;
    private int feedIdColumn = 2;
    private int commentTypeColumn = 3;
    private int effectCategoryColumn = 4;
    private int pcmFileColumn = 6;
    private int intermFileColumn = 7;
    private int mp3FileColumn = 8;
    private int publishTimeColumn = 9;
    private int publishStateColumn = 10;
    private int readyForUploadColumn = 11;
    private int publishProgressColumn = 12;
    private int soundIdColumn = 13;
    private int feedOwnerIdColumn = 14;
    private int replyedUserIdColumn = 15;
    private int repliedUserNicknameColumn = 16;
    private int commentTextColumn = 17;
    private int sentCountColumn = 18;
    private int durationColumn = 19;
    private int processStateColumn = 20;
    private int uploadStateColumn = 21;

    FeedCommentPublishProxy(Context c) {
        super(c);
        this.feedCommentDao = new TableOperator(c, "feed_comment");
    }

    /**
     * A userId of 0 applies no filter, so every row is returned, sorted by publish_time.
     */
    private List<UgcItem> loadByUserId(long userId) {
        String whereClause = null;
        String[] whereArgs = null;
        String orderBy = "publish_time";
        if (userId != 0) {
            whereClause = "user_id = ?";
            whereArgs = new String[]{"" + userId};
        }
        return queryItems(whereClause, whereArgs, orderBy);
    }

    /**
     * Builds one item per row, and a null cursor yields an empty list. The cursor is closed in
     * finally even if readItem throws partway through.
     */
    private List<UgcItem> queryItems(String whereClause, String[] whereArgs, String orderBy) {
        List<UgcItem> resultList = new ArrayList<>();

        Cursor cursor = feedCommentDao.query(whereClause, whereArgs, orderBy);
        try {
            while (cursor != null && cursor.moveToNext()) {
                FeedCommentPublishItem item = readItem(cursor);
                resultList.add(item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Rewrites the row whose ugc_id matches with every field the item maps to, including ugc_id
     * itself.
     */
    private void updateItem(long ugcId, FeedCommentPublishItem item) {
        String whereClause = "ugc_id = ?";
        String[] whereArgs = {"" + ugcId};
        ContentValues cv = toContentValues(item);
        this.feedCommentDao.update(cv, whereClause, whereArgs);
    }

    /**
     * The item must be a FeedCommentPublishItem or the cast throws. Writing ready_for_upload as 1
     * is what records the processed state in the table.
     */
    private void markProcessedAndUpdate(long ugcId, Object item) {
        FeedCommentPublishItem commentItem = (FeedCommentPublishItem) item;
        commentItem.setReadyForUpload(true);
        updateItem(ugcId, commentItem);
    }

    private void cacheColumnIndexes(Cursor cursor) {
        ugcIdColumn = cursor.getColumnIndex("ugc_id");
        effectCategoryColumn = cursor.getColumnIndex("effect_category");
        pcmFileColumn = cursor.getColumnIndex("pcm_file");
        intermFileColumn = cursor.getColumnIndex("interm_file");
        mp3FileColumn = cursor.getColumnIndex("mp3_file");
        publishTimeColumn = cursor.getColumnIndex("publish_time");
        publishStateColumn = cursor.getColumnIndex("publish_state");
        readyForUploadColumn = cursor.getColumnIndex("ready_for_upload");
        publishProgressColumn = cursor.getColumnIndex("publish_progress");
        replyedUserIdColumn = cursor.getColumnIndex("replyed_user_id");
        feedIdColumn = cursor.getColumnIndex("feed_id");
        commentTypeColumn = cursor.getColumnIndex("comment_type");
        commentTextColumn = cursor.getColumnIndex("comment_text");
        repliedUserNicknameColumn = cursor.getColumnIndex("replied_user_nickname");
        sentCountColumn = cursor.getColumnIndex("sent_count");
        durationColumn = cursor.getColumnIndex("duration");
        soundIdColumn = cursor.getColumnIndex("sound_id");
        feedOwnerIdColumn = cursor.getColumnIndex("feed_owner_id");
        processStateColumn = cursor.getColumnIndex("process_state");
        uploadStateColumn = cursor.getColumnIndex("upload_state");
        this.columnIndexesLoaded = true;
    }

    /**
     * Adds one to the resend count and persists it, keyed by the item's own id. A null item is
     * ignored.
     */
    private void incrementSentCountAndUpdate(FeedCommentPublishItem item) {
        if (item != null) {
            item.setSentCount(item.getSentCount() + 1);
            this.updateItem(item.getId(), item);
        }
    }

    /**
     * Persists the item unchanged, keyed by its own id rather than the event's ugcId. Null and
     * other types are ignored.
     */
    private void saveItem(Object item) {
        if (item != null && item instanceof FeedCommentPublishItem) {
            FeedCommentPublishItem commentItem = (FeedCommentPublishItem) item;
            this.updateItem(commentItem.getId(), commentItem);
        }
    }

    private void log(String message) {
        if (!TextUtils.isEmpty(message))
            AppLogger.error("FeedCommentPublishProxy", message);
    }

    /**
     * Each column maps to the same item accessor as in toContentValues. For example, sound_id goes
     * to soundId, publish_state to parentNodeType, and upload_state to state.
     */
    private FeedCommentPublishItem readItem(Cursor cursor) {
        // The first call fills the index cache from this cursor.
        if (!this.columnIndexesLoaded) {
            cacheColumnIndexes(cursor);
        }

        long ugcId = cursor.getLong(ugcIdColumn);
        String effectCategory = cursor.getString(effectCategoryColumn);
        String pcmFile = cursor.getString(pcmFileColumn);
        String mp3File = cursor.getString(mp3FileColumn);
        String intermFile = cursor.getString(intermFileColumn);
        long publishTime = cursor.getLong(publishTimeColumn);
        int publishState = cursor.getInt(publishStateColumn);
        // ready_for_upload is stored as 1 or 0, and any value other than 1 reads as false.
        boolean readyForUpload = cursor.getInt(readyForUploadColumn) == 1;
        int publishProgress = cursor.getInt(publishProgressColumn);
        long replyedUserId = cursor.getLong(replyedUserIdColumn);
        long feedId = cursor.getLong(feedIdColumn);
        int commentType = cursor.getInt(commentTypeColumn);
        String commentText = cursor.getString(commentTextColumn);
        String repliedUserNickname = cursor.getString(repliedUserNicknameColumn);
        int sentCount = cursor.getInt(sentCountColumn);
        int duration = cursor.getInt(durationColumn);
        long ownerId = cursor.getLong(feedOwnerIdColumn);
        long soundId = cursor.getLong(soundIdColumn);
        int processState = cursor.getInt(processStateColumn);
        int uploadState = cursor.getInt(uploadStateColumn);

        FeedCommentPublishItem item = new FeedCommentPublishItem(commentType, effectCategory, pcmFile, duration, commentText, publishTime, readyForUpload, feedId, replyedUserId, repliedUserNickname, ownerId);
        item.setId(ugcId);
        item.setMp3FilePath(mp3File);
        // The duration column feeds both the constructor and setMp3Duration.
        item.setMp3Duration(duration);
        item.setParentNodeType(publishState);
        item.setCommentSentCount(publishProgress);
        item.setSentCount(sentCount);
        item.setSoundId(soundId);
        item.setProcessState(processState);
        item.setState(uploadState);
        item.setInterimFilePath(intermFile);

        return item;
    }

    private void deleteByUgcId(long ugcId) {
        String whereClause = "ugc_id = ?";
        String[] whereArgs = {"" + ugcId};
        this.feedCommentDao.delete(whereClause, whereArgs);
    }

    /**
     * Decides whether this failure uses up the third send. With sentCount 2 the next count is 3,
     * so the row and any mp3 file are removed and true is returned. With sentCount 1 the next
     * count is 2, so nothing is deleted and the caller increments the count instead. The item's
     * own sentCount is not changed here.
     */
    private boolean discardIfExpired(FeedCommentPublishItem item) {
        boolean isDeleted = false;
        int current = item.getSentCount();
        if (current + 1 >= 3) {
            current = current + 1;
            log("FeedComment Item: Resent Time=" + current + " >>>>>>>deleted<<<<<<<<");
            this.deleteByUgcId(item.getId());
            setQueueChanged(false);

            String mp3FilePath = item.getMp3FilePath();
            // text comments have no mp3 file
            if (!TextUtils.isEmpty(mp3FilePath)) {
                File file = new File(mp3FilePath);
                // The result of delete is not checked, so a file that cannot be removed stays on
                // disk.
                if (file.exists())
                    file.delete();
            }
            isDeleted = true;
        }
        return isDeleted;
    }

    /**
     * Keep these column/accessor pairs in step with readItem. feed_id comes from feedId,
     * feed_owner_id from feedOwnerId, replyed_user_id from replyToUserId, and the nickname from replyToNickname.
     * Every row is written with user_id 0.
     */
    private ContentValues toContentValues(FeedCommentPublishItem item) {
        ContentValues cv = new ContentValues();
        cv.put("ugc_id", item.getId());
        cv.put("user_id", 0L);
        cv.put("feed_id", item.getFeedId());
        cv.put("comment_type", item.getPublishType());
        cv.put("effect_category", item.getEffectCategory());
        cv.put("pcm_file", item.getPcmFilePath());
        // interm_file, mp3_file and comment_text are left out when null, so an update keeps the
        // value already stored instead of clearing it.
        if (item.getInterimFilePath() != null)
            cv.put("interm_file", item.getInterimFilePath());
        if (item.getMp3FilePath() != null)
            cv.put("mp3_file", item.getMp3FilePath());
        cv.put("publish_time", item.getTime());
        cv.put("publish_state", item.getParentNodeType());
        cv.put("publish_progress", item.getCommentSentCount());
        // Stored as 1 or 0 to match readItem's test for 1.
        cv.put("ready_for_upload", item.isReadyForUpload() ? 1 : 0);
        cv.put("sound_id", item.getSoundId());
        cv.put("feed_owner_id", item.getFeedOwnerId());
        cv.put("duration", item.getMp3Duration());
        cv.put("replyed_user_id", item.getReplyToUserId());
        if (item.getCommentReview() != null)
            cv.put("comment_text", item.getCommentReview());
        cv.put("replied_user_nickname", item.getReplyToNickname());
        cv.put("sent_count", item.getSentCount());
        cv.put("process_state", item.getProcessState());
        cv.put("upload_state", item.getState());
        return cv;
    }

    @Override
    public List<UgcItem> getAllItems() {
        // Passing 0 skips the user_id filter, so this returns every row.
        return loadByUserId(0);
    }

    /**
     * Updates arrive through onProgress instead, so this is left empty.
     */
    @Override
    public void publishUgcItem(UgcItem item, boolean runBgUpload, boolean finishActivity) { }

    @Override
    public void onProgress(long ugcId, int event, Object item) {
        // Negative codes are failures. -10, -5, -3 and -1 delete the row and report a fatal error.
        // -4 and -2 leave the row untouched and report a recoverable error. -7 and -6 count a
        // resend and become fatal on the third. Codes 4, 5 and 6 persist progress, code 7 finishes
        // a publish, and any other code is ignored.
        switch (event) {
            case -10:
                deleteByUgcId(ugcId);
                this.fatalErrorNotifier.post(item);
                break;

            case -7:
                // The row is kept unless discardIfExpired removes it. The item must be a
                // FeedCommentPublishItem or the cast throws.
                if (item != null) {
                    FeedCommentPublishItem commentItem = (FeedCommentPublishItem) item;
                    // discard this request if it's been sent to the server for 3 times.
                    if (discardIfExpired(commentItem)) {
                        this.fatalErrorNotifier.post(item);
                    } else {
                        this.incrementSentCountAndUpdate(commentItem);
                        this.recoverableErrorNotifier.post(item);
                    }
                }
                break;

            case -6:
                if (item != null) {
                    FeedCommentPublishItem commentItem = (FeedCommentPublishItem) item;
                    // Same resend rule as -7. For example, an item at sentCount 0 is stored with
                    // count 1 and reported as recoverable.
                    if (discardIfExpired(commentItem)) {
                        this.fatalErrorNotifier.post(item);
                    } else {
                        this.incrementSentCountAndUpdate(commentItem);
                        this.recoverableErrorNotifier.post(item);
                    }
                }
                break;

            case -5:
                deleteByUgcId(ugcId);
                this.fatalErrorNotifier.post(item);
                break;

            case -4:
                this.recoverableErrorNotifier.post(item);
                break;

            case -3:
                deleteByUgcId(ugcId);
                this.fatalErrorNotifier.post(item);
                break;

            case -2:
                this.recoverableErrorNotifier.post(item);
                break;

            case -1:
                deleteByUgcId(ugcId);
                this.fatalErrorNotifier.post(item);
                break;

            case 4:
                if (item != null && item instanceof FeedCommentPublishItem) {
                    FeedCommentPublishItem commentItem = (FeedCommentPublishItem) item;
                    // Only process state 2 sets ready_for_upload and notifies listeners. Any other
                    // state is just written back.
                    if (commentItem.getProcessState() == 2) { // processed
                        markProcessedAndUpdate(ugcId, item);
                        this.processedNotifier.post(item);
                    } else {
                        // This branch keys the update by the item's id, while the processed branch
                        // uses the event's ugcId.
                        updateItem(commentItem.getId(), commentItem);
                    }
                }
                break;

            case 5:
                // The item's current fields, such as upload state or sound id, are written over
                // the stored row.
                saveItem(item);
                break;

            case 6:
                saveItem(item);
                break;

            case 7:
                // The row is deleted before the file copy, so the copied path set below lives only
                // on the posted item, not in the table.
                deleteByUgcId(ugcId);
                if (item != null) {
                    FeedCommentPublishItem commentItem = (FeedCommentPublishItem) item;
                    if (!TextUtils.isEmpty(commentItem.getMp3FilePath())) {
                        // The destination name is built from the QId that FeedCommentRequestProxy
                        // stores from the server's response.
                        String mp3File = StoragePaths.getDirectory(DirectoryType.DOWNLOAD_AUDIO)
                                + AudioFileNames.buildFileName(commentItem.getQId());
                        // If the copy fails, the item keeps its original mp3 path.
                        if (FileCopier.copy(commentItem.getMp3FilePath(), mp3File)) {
                            commentItem.setMp3FilePath(mp3File);
                        }
                    }
                }
                // Posted even when item is null.
                this.publishedNotifier.post(item);
                break;

            default:
                break;
        }
    }

    @Override
    public void attachHandler(Handler handler) {
        // The same handler is added to all five registries, so it receives every kind of
        // notification this proxy sends.
        this.fatalErrorNotifier.addHandler(handler);
        this.newFeedNotifier.addHandler(handler);
        this.processedNotifier.addHandler(handler);
        this.publishedNotifier.addHandler(handler);
        this.recoverableErrorNotifier.addHandler(handler);
    }

    @Override
    public void insertAndNotify(UgcItem item) {
        // Items of any other type are ignored without notification.
        if (!(item instanceof FeedCommentPublishItem))
            return;
        FeedCommentPublishItem commentItem = (FeedCommentPublishItem) item;
        ContentValues cv = toContentValues(commentItem);
        // Uses the same mapping as updates, so user_id is written as 0 and null mp3, interim and
        // text fields are left out.
        this.feedCommentDao.insert(cv);
        this.newFeedNotifier.post(commentItem);
    }

    @Override
    public long upsertItem(UgcItem item) {
        return 0;
    }

    @Override
    public void clearAll() {
        super.clearAll();
        // Paths are gathered before the rows are deleted, since the table is where they are
        // recorded.
        List<UgcItem> allItems = this.getAllItems();
        List<String> fileList = new LinkedList<>();
        for (UgcItem item : allItems) {
            if (item != null) {
                if (!TextUtils.isEmpty(item.getPcmFilePath()))
                    fileList.add(item.getPcmFilePath());
                if (!TextUtils.isEmpty(item.getInterimFilePath()))
                    fileList.add(item.getInterimFilePath()); //maybe null
            }
        }
        log("[[Delete all comment data in db]]");
        // A null clause with null arguments deletes every row in the table.
        this.feedCommentDao.delete(null, null);
        //start to clear local files
        log("[[Start to clear Comment Files]]>>>>>>>>>>>>>>>");
        // The list holds the pcm and interim paths gathered above, and they are removed only after
        // the table is emptied.
        FeedFileCleaner.deleteFiles(fileList);
    }
}
