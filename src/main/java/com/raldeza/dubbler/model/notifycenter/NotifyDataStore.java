package com.raldeza.dubbler.model.notifycenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.raldeza.dubbler.api.News;
import com.raldeza.dubbler.database.TableOperator;
import com.raldeza.dubbler.prefs.UserPreferences;

import java.util.ArrayList;

/**
 * Reads and writes rows of the "notify" table. Rows are tagged and listed by the user id held in
 * UserPreferences.
 */
final class NotifyDataStore {
    private TableOperator db;

    NotifyDataStore(Context context) {
        db = new TableOperator(context, "notify");
    }

    boolean clearUserData() {
        // Without a positive user id, nothing is deleted.
        if (UserPreferences.getInstance().getUserId() > 0) {
            String[] where = { String.valueOf(UserPreferences.getInstance().getUserId()) };
            db.delete("userId =?", where);
            return true;
        }
        return false;
    }

    /**
     * Updates the row when one with this id exists, otherwise inserts it. isRead is stored as
     * status 1 or 0, and the row gets the current user id.
     */
    boolean saveNews(News news) {
        ContentValues cv = new ContentValues();
        cv.put("id", news.id);
        cv.put("type", news.type);
        cv.put("createTime", news.createTime);
        cv.put("sourceId", news.sourceId);
        cv.put("status", news.isRead ? 1 : 0);
        cv.put("content", news.content);
        cv.put("fromId", news.fromId);
        cv.put("fromPhotoUrl", news.fromPhotoUrl);
        cv.put("userId", UserPreferences.getInstance().getUserId());
        cv.put("feedOwnerId", news.feedOwnerId);
        String where = "id =?";
        String[] newsId = { String.valueOf(news.id) };
        Cursor cursor = null;
        try {
            // The lookup matches id only, so an existing row with this id is overwritten, userId
            // included, whichever user it held.
            cursor = db.query(where, newsId, null);
            if (cursor != null && cursor.moveToNext()) {
                db.update(cv, where, newsId);
            } else {
                db.insert(cv);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * True only when at least one row matched the id; an exception gives false. loadNotifies reads
     * only status 1 as read.
     */
    boolean updateStatus(long id, int isRead) {
        String[] newsId = { String.valueOf(id) };
        try {
            ContentValues cv = new ContentValues();
            cv.put("status", isRead);
            int count = db.update(cv, "id =?", newsId);
            if (count > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    boolean deleteById(long id) {
        String[] newsId = { String.valueOf(id) };
        db.delete("id =?", newsId);
        return true;
    }

    ArrayList<NotifyItem> loadNotifies() {
        ArrayList<NotifyItem> notifies = new ArrayList<NotifyItem>();
        String[] where = { String.valueOf(UserPreferences.getInstance().getUserId()) };
        Cursor cursor = null;
        try {
            // Only the current user's rows, newest createTime first.
            cursor = db.query("userId =?", where, "createTime desc");
            if (cursor != null) {
                // Column indexes are resolved once, before the row loop.
                int columnId = cursor.getColumnIndex("id");
                int columnType = cursor.getColumnIndex("type");
                int columnCreateTime = cursor.getColumnIndex("createTime");
                int columnSourceId = cursor.getColumnIndex("sourceId");
                int columnStatus = cursor.getColumnIndex("status");
                int columnContent = cursor.getColumnIndex("content");
                int columnFromId = cursor.getColumnIndex("fromId");
                int columnFromPhotoUrl = cursor.getColumnIndex("fromPhotoUrl");
                int columnFeedOwnerId = cursor.getColumnIndex("feedOwnerId");
                int columnUserId = cursor.getColumnIndex("userId");
                while (cursor.moveToNext()) {
                    NotifyItem item = new NotifyItem();
                    item.id = cursor.getLong(columnId);
                    item.type = cursor.getInt(columnType);
                    item.createTime = cursor.getLong(columnCreateTime);
                    item.sourceId = cursor.getLong(columnSourceId);
                    item.isRead = cursor.getInt(columnStatus) == 1;
                    item.content = cursor.getString(columnContent);
                    item.fromId = cursor.getLong(columnFromId);
                    item.fromPhotoUrl = cursor.getString(columnFromPhotoUrl);
                    item.feedOwnerId = cursor.getLong(columnFeedOwnerId);
                    item.userId = cursor.getLong(columnUserId);
                    notifies.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notifies;
    }

}
