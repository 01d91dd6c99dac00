/*
 * Caches a list of Feed objects in the "feed_list" table through a TableOperator and reads them
 * back ordered by the id column. saveFeeds replaces the whole table, deleteFeed removes one feed
 * by its feed_id, clearFeeds empties the table, and loadFeeds rebuilds Feed objects column by
 * column. All four methods hold the same lock, so a load never runs while a save is between its
 * delete and its bulk insert.
 */
package com.raldeza.dubbler.model.feed_list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.database.TableOperator;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

class FeedListStore {
	/**
	 * Operator bound to the "feed_list" table; every read and write in this class goes through it.
	 */
	private TableOperator database;
	/**
	 * Shared monitor for every table access in this class.
	 */
	private Object lock = new Object();
	
	FeedListStore(Context context) {
		database = new TableOperator(context, "feed_list");
	}
	
	final List<Feed> loadFeeds() {
		List<Feed> feeds = new ArrayList<Feed>();
		synchronized (lock) {
			Cursor cursor = null;
			try {
				// A null selection and null arguments read every row, sorted by the id column in
				// ascending order.
				cursor = database.query(null, null, "id asc");
				
				if (cursor != null) {
					// Column indexes are looked up once before the loop rather than for each row.
					// These names must match the keys written in saveFeeds.
					int col_feedId = cursor.getColumnIndex("feed_id");
					int col_userId = cursor.getColumnIndex("user_id");
					int col_description = cursor.getColumnIndex("desc");
					int col_withFriends = cursor.getColumnIndex("with_friends");
					int col_isPrivacy = cursor.getColumnIndex("is_privacy");
					int col_createTime = cursor.getColumnIndex("create_time");
					int col_nickName = cursor.getColumnIndex("nick_name");
					int col_photoUrl = cursor.getColumnIndex("photo_url");
					int col_soundUrl = cursor.getColumnIndex("sound_url");
					int col_commentCount = cursor.getColumnIndex("comment_count");
					int col_readCount = cursor.getColumnIndex("read_count");
					int col_likeCount = cursor.getColumnIndex("like_count");
					int col_smallImageUrl = cursor.getColumnIndex("small_image_url");
					int col_imageUrl = cursor.getColumnIndex("image_url");
					int col_largeImageUrl = cursor.getColumnIndex("large_image_url");
					int col_duration = cursor.getColumnIndex("duration");
					int col_like = cursor.getColumnIndex("like");
					
					while (cursor.moveToNext()) {
						long feedId = cursor.getLong(col_feedId);
						long userId = cursor.getLong(col_userId);
						String description = cursor.getString(col_description);
						String withFriends = cursor.getString(col_withFriends);
						// Booleans are stored as integers, so any non-zero value reads as true;
						// saveFeeds writes 1 or 0.
						boolean isPrivacy = cursor.getInt(col_isPrivacy) != 0;
						long createTime = cursor.getLong(col_createTime);
						String nickName = cursor.getString(col_nickName);
						String photoUrl = cursor.getString(col_photoUrl);
						String soundUrl = cursor.getString(col_soundUrl);
						int commentCount = cursor.getInt(col_commentCount);
						int readCount = cursor.getInt(col_readCount);
						int likeCount = cursor.getInt(col_likeCount);
						String smallImageUrl = cursor.getString(col_smallImageUrl);
						String imageUrl = cursor.getString(col_imageUrl);
						String largeImageUrl = cursor.getString(col_largeImageUrl);
						long duration = cursor.getLong(col_duration);
						boolean isLiked = cursor.getInt(col_like) != 0;
						
						Feed feed = new Feed(commentCount, createTime, description, duration, feedId, imageUrl,
								isPrivacy, largeImageUrl, isLiked, likeCount, nickName, photoUrl, readCount, smallImageUrl, 
								soundUrl, userId, withFriends);
						feeds.add(feed);
					}
				}
			} catch (Exception e) {
				// On any failure the error is logged and the method falls through to return the
				// feeds read so far, possibly an empty list; it never returns null.
				AppLogger.error("FeedList", "[[Got feed list from databse]] error");
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return feeds;
	}
	
	void deleteFeed(long feedId) {
		synchronized (lock) {
			// The id is a long, so the concatenated clause only ever holds digits and an optional
			// minus sign.
			String where = "feed_id=" + feedId;
			database.delete(where, null);
		}
	}
	
	void saveFeeds(List<Feed> feeds) {
		synchronized (lock) {
			// Every existing row is deleted first, so the given list replaces the previous
			// contents; a null or empty list leaves the table empty.
			int count = database.delete(null, null);
			AppLogger.error("FeedList", "[[delete all feed from databse]]delete " + count + " rows");
			if (feeds != null && feeds.size() != 0) {
				ContentValues[] values = new ContentValues[feeds.size()];
				for (int i = 0; i < feeds.size(); i++) {
					Feed feed = feeds.get(i);
					values[i] = new ContentValues();
					values[i].put("feed_id", feed.feedId);
					values[i].put("user_id", feed.userId);
					values[i].put("desc", feed.description);
					values[i].put("with_friends", feed.withFriends);
					values[i].put("is_privacy", feed.isPrivacy ? 1 : 0);
					values[i].put("create_time", feed.createTime);
					values[i].put("nick_name", feed.nickName);
					values[i].put("photo_url", feed.photoUrl);
					values[i].put("sound_url", feed.soundUrl);
					values[i].put("comment_count", feed.commentCount);
					values[i].put("read_count", feed.readCount);
					values[i].put("like_count", feed.likeCount);
					values[i].put("small_image_url", feed.smallImageUrl);
					values[i].put("image_url", feed.imageUrl);
					values[i].put("large_image_url", feed.largeImageUrl);
					values[i].put("duration", feed.duration);
					values[i].put("like", feed.isLiked ? 1 : 0);
				}
				
				// All rows go in with one bulkInsert call, one ContentValues per feed in list
				// order.
				database.bulkInsert(values);
			}
		}
	}
	
	final void clearFeeds() {
		synchronized (lock) {
			// Same full-table delete as saveFeeds, without inserting or logging.
			database.delete(null, null);
		}
	}
}
