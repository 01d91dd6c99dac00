/*
 * Reads and writes cached profile feeds in the "profile" table through TableOperator, converting
 * between cursor rows or ContentValues and Feed objects. Every operation runs inside
 * synchronized(lock), so a read cannot see the table halfway through a replace. saveFeeds deletes
 * every row before inserting the new list, so the table only ever holds the most recently saved
 * list. Read errors are printed and yield whatever rows were read before the failure.
 */
package com.raldeza.dubbler.model.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.database.TableOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage for profile feeds. Maps feed data rows
 * to the domain feed model and manages cache replacement.
 */
class ProfileDbHelper {

    /**
     * This is the single monitor shared by all four table operations of one helper instance.
     */
    private Object lock = new Object();
    private TableOperator database;

    ProfileDbHelper(Context context) {
        database = new TableOperator(context, "profile");
    }

    /**
     * Reads all feeds from the profile table, sorted by id ascending.
     *
     * @return list of cached profile feeds
     */
    final List<Feed> loadFeeds() {
        // The list is created before the lock and the try block, so the method returns an empty
        // list rather than null when the query fails or returns no cursor.
        List<Feed> feeds = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // Rows come back ordered by the "id" column ascending; the projection and
                // selection are both null.
                cursor = database.query(null, null, "id asc");
                if (cursor != null) {
                    // Column indexes are looked up once, before the row loop, and reused for every
                    // row.
                    int likeColumn = cursor.getColumnIndex("like");
                    int feedIdColumn = cursor.getColumnIndex("feed_id");
                    int userIdColumn = cursor.getColumnIndex("user_id");
                    int descColumn = cursor.getColumnIndex("desc");
                    int withFriendsColumn = cursor.getColumnIndex("with_friends");
                    int privacyColumn = cursor.getColumnIndex("is_privacy");
                    int createTimeColumn = cursor.getColumnIndex("create_time");
                    int nickNameColumn = cursor.getColumnIndex("nick_name");
                    int photoUrlColumn = cursor.getColumnIndex("photo_url");
                    int soundUrlColumn = cursor.getColumnIndex("sound_url");
                    int commentCountColumn = cursor.getColumnIndex("comment_count");
                    int readCountColumn = cursor.getColumnIndex("read_count");
                    int likeCountColumn = cursor.getColumnIndex("like_count");
                    int smallImageUrlColumn = cursor.getColumnIndex("small_image_url");
                    int imageUrlColumn = cursor.getColumnIndex("image_url");
                    int largeImageUrlColumn = cursor.getColumnIndex("large_image_url");
                    int durationColumn = cursor.getColumnIndex("duration");

                    while (cursor.moveToNext()) {
                        long feedId = cursor.getLong(feedIdColumn);
                        long userId = cursor.getLong(userIdColumn);
                        String description = cursor.getString(descColumn);
                        String withFriends = cursor.getString(withFriendsColumn);
                        // Booleans are stored as integers, and any non-zero value reads as true,
                        // matching the 1/0 written by saveFeeds.
                        boolean isPrivacy = cursor.getInt(privacyColumn) != 0;
                        long createTime = cursor.getLong(createTimeColumn);
                        String nickName = cursor.getString(nickNameColumn);
                        String photoUrl = cursor.getString(photoUrlColumn);
                        String soundUrl = cursor.getString(soundUrlColumn);
                        boolean isLiked = cursor.getInt(likeColumn) != 0;
                        int commentCount = cursor.getInt(commentCountColumn);
                        int readCount = cursor.getInt(readCountColumn);
                        int likeCount = cursor.getInt(likeCountColumn);
                        String smallImageUrl = cursor.getString(smallImageUrlColumn);
                        String imageUrl = cursor.getString(imageUrlColumn);
                        String largeImageUrl = cursor.getString(largeImageUrlColumn);
                        long duration = cursor.getLong(durationColumn);

                        // The arguments follow the Feed constructor's parameter order, not the
                        // order the columns were read in. Reordering them would silently swap
                        // fields of the same type, such as the URL strings.
                        feeds.add(new Feed(commentCount, createTime, description, duration,
                                feedId, imageUrl, isPrivacy, largeImageUrl, isLiked,
                                likeCount, nickName, photoUrl, readCount, smallImageUrl,
                                soundUrl, userId, withFriends));
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // The cursor is closed in finally, so it is released on both success and failure.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return feeds;
    }

    /**
     * Deletes a feed by id.
     *
     * @param feedId server feed id
     */
    void deleteFeedById(long feedId) {
        synchronized (lock) {
            // The selection is built by concatenating the numeric id, for example "feed_id=42",
            // with no selection arguments.
            String selection = "feed_id=" + feedId;
            database.delete(selection, null);
        }
    }

    void saveFeeds(List<Feed> feeds) {
        synchronized (lock) {
            // All existing rows are deleted first, which makes this a full replace. A null or
            // empty list therefore leaves the table empty.
            database.delete(null, null);
            if (feeds != null && feeds.size() != 0) {
                // One ContentValues is built per feed, and all of them go into a single bulkInsert
                // call.
                ContentValues[] values = new ContentValues[feeds.size()];
                for (int index = 0; index < feeds.size(); index++) {
                    Feed feed = feeds.get(index);
                    values[index] = new ContentValues();
                    values[index].put("feed_id", feed.feedId);
                    values[index].put("user_id", feed.userId);
                    values[index].put("desc", feed.description);
                    values[index].put("with_friends", feed.withFriends);
                    // Booleans are written as 1 or 0, which loadFeeds reads back with a != 0 test.
                    values[index].put("is_privacy", feed.isPrivacy ? 1 : 0);
                    values[index].put("create_time", feed.createTime);
                    values[index].put("nick_name", feed.nickName);
                    values[index].put("photo_url", feed.photoUrl);
                    values[index].put("sound_url", feed.soundUrl);
                    values[index].put("comment_count", feed.commentCount);
                    values[index].put("read_count", feed.readCount);
                    values[index].put("like_count", feed.likeCount);
                    values[index].put("small_image_url", feed.smallImageUrl);
                    values[index].put("image_url", feed.imageUrl);
                    values[index].put("large_image_url", feed.largeImageUrl);
                    values[index].put("duration", feed.duration);
                    values[index].put("like", feed.isLiked ? 1 : 0);
                }

                database.bulkInsert(values);
            }
        }
    }

    /**
     * Deletes every row in the table under the same lock as the other operations.
     */
    final void clearAll() {
        synchronized (lock) {
            database.delete(null, null);
        }
    }
}
