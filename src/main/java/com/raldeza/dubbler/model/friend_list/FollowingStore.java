/*
 * Keeps the followed users in the "friend" table through TableOperator, with one row per
 * friend_id. Each operation holds one private lock, so tasks on different threads don't interleave
 * reads and writes. Reads rebuild FriendItem objects in descending id order, and writes update or
 * insert keyed on friend_id.
 */
package com.raldeza.dubbler.model.friend_list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.raldeza.dubbler.database.TableOperator;

import java.util.ArrayList;
import java.util.List;

class FollowingStore {

    private Context context;
    private TableOperator db;
    /**
     * Every method synchronizes on this, and saveFollowings takes it again inside saveFollowing,
     * which Java monitors allow.
     */
    private Object lock;

    FollowingStore(Context context) {
        this.lock = new Object();
        this.context = context;
        this.db = new TableOperator(this.context, "friend");
    }

    /**
     * Deletes the row for one friend and returns what TableOperator.delete reports.
     */
    int deleteByFriendId(long friendId) {
        int n;
        synchronized (this.lock) {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(friendId);
            n = this.db.delete("friend_id =?", selectionArgs);
        }
        return n;
    }

    final List<FriendItem> getFollowings() {
        List<FriendItem> list = new ArrayList<FriendItem>();
        Cursor cursor = null;
        try {
            synchronized (this.lock) {
                cursor = this.db.query(null, null, "id DESC");
                if (cursor != null) {
                    // Column positions are resolved once, before the row loop.
                    int idIndex = cursor.getColumnIndex("id");
                    int friendIdIndex = cursor.getColumnIndex("friend_id");
                    int nicknameIndex = cursor.getColumnIndex("nickname");
                    int genderIndex = cursor.getColumnIndex("gender");
                    int isFollowerIndex = cursor.getColumnIndex("isfollower");
                    int imageUrlIndex = cursor.getColumnIndex("image_url");

                    while (cursor.moveToNext()) {
                        // The id column is read but its value is not used.
                        cursor.getInt(idIndex);
                        long friendId = cursor.getLong(friendIdIndex);
                        String nickname = cursor.getString(nicknameIndex);
                        int gender = cursor.getInt(genderIndex);
                        // The isfollower column holds the followingStatus written by
                        // saveFollowing, and it is passed back as the item's status.
                        int isFollower = cursor.getInt(isFollowerIndex);
                        String imageUrl = cursor.getString(imageUrlIndex);
                        FriendItem item = new FriendItem(friendId, nickname, gender, imageUrl, isFollower);
                        list.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return list;
    }

    void saveFollowings(List<FriendItem> list) {
        synchronized (this.lock) {
            // Walks from the last element to the first. If ids grow with each insert, the
            // descending-id read in getFollowings returns the items in their original list order.
            // Null entries are skipped.
            int i = -1 + list.size();
            while (i >= 0) {
                FriendItem item = list.get(i);
                if (item != null) {
                    saveFollowing(item);
                }
                i--;
            }
        }
    }

    /**
     * Returns true once the update or insert ran without an exception, and false if one was
     * thrown.
     */
    boolean saveFollowing(FriendItem item) {
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        values.put("friend_id", item.userId);
        values.put("nickname", item.nickname);
        values.put("gender", item.gender);
        values.put("isfollower", item.followingStatus);
        values.put("image_url", item.photoUrl);
        String[] selectionArgs = new String[1];
        String friendId = String.valueOf(item.userId);
        selectionArgs[0] = friendId;
        boolean result = false;
        try {
            synchronized (this.lock) {
                // Update the existing row for this friend, otherwise insert a new one
                cursor = this.db.query("friend_id =?", selectionArgs, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        this.db.update(values, "friend_id =?", selectionArgs);
                    } else {
                        this.db.insert(values);
                    }
                } else {
                    this.db.insert(values);
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return result;
    }

    final void clearFollowings() {
        synchronized (this.lock) {
            // A null where clause with no arguments removes every row in the table.
            db.delete(null, null);
        }
    }
}
