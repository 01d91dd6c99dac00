/*
 * Defines the schema of the "info.db" SQLite database at version 14. SQLiteOpenHelper compares
 * that number with the stored one when DatabaseProxy first opens the database, then calls onCreate
 * on a fresh install or onUpgrade on an older one. onCreate builds every table, while onUpgrade
 * rebuilds tables only when the stored version is 2.
 */
package com.raldeza.dubbler.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context ctx) {
		// Raising this version number makes SQLiteOpenHelper call onUpgrade on existing installs,
		// passing the old and new numbers.
		super(ctx, "info.db", null, 14);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates nine tables on first open; apart from primary keys, none declares a unique
		// constraint or a foreign key.
		db.execSQL("create table pushmessage (_id INTEGER primary key autoincrement, content TEXT, time INTEGER not null, side INTEGER not null)");
		
		
		// user_id is the primary key, so each user has at most one row here.
		db.execSQL("CREATE TABLE recently_at_list(user_id INTEGER PRIMARY KEY, user_name VARCHAR(50) NOT NULL, user_head_url TEXT NOT NULL, user_gender INTEGER, update_time INTEGER NOT NULL)");
		// No unique constraint covers type, category and key; CacheStore keeps them unique by
		// checking for a row before it inserts.
		db.execSQL("create table cache (_id INTEGER primary key autoincrement, type TEXT not null, category TEXT not null, key TEXT not null, value TEXT not null)");
		
		db.execSQL("create table notify (_id INTEGER primary key autoincrement, id INTEGER not null, type INTEGER not null, createTime INTEGER not null, sourceId INTEGER not null, status INTEGER not null, content TEXT not null, fromId INTEGER not null, fromPhotoUrl TEXT, userId INTEGER not null, feedOwnerId INTEGER )");
		
		// ugc_id is an INTEGER PRIMARY KEY, so SQLite uses it as the row id; pcm_file is required,
		// while the other file paths may be null.
		db.execSQL("CREATE TABLE feed(ugc_id INTEGER PRIMARY KEY, user_id INTEGER, effect_category VARCHAR(30), pcm_file VARCHAR(200) NOT NULL, interm_file VARCHAR(200), mp3_file VARCHAR(200), publish_time INTEGER NOT NULL, sound_id INTEGER, cover_id INTEGER, state INTEGER NOT NULL, ready_for_upload INTEGER NOT NULL, progress INTEGER, at_list TEXT, cover_path TEXT, description VARCHAR(100), is_private INTEGER, share_flag INTEGER, temp_feed INTEGER, sent_count INTEGER, duration INTEGER,processing_state INTEGER, upload_state INTEGER)");
		db.execSQL("CREATE TABLE feed_comment(ugc_id INTEGER PRIMARY KEY, user_id INTEGER, feed_id INTEGER, comment_type INTEGER, effect_category VARCHAR(30), pcm_file VARCAHR(200) NOT NULL, interm_file VARCHAR(200), mp3_file VARCHAR(200), publish_time INTEGER NOT NULL, publish_state INTEGER, ready_for_upload INTEGER, publish_progress INTEGER, sound_id INTEGER, feed_owner_id INTEGER, replyed_user_id INTEGER, replied_user_nickname VARCHAR(30), comment_text VARCHAR(140), sent_count INTEGER, duration INTEGER, process_state INTEGER, upload_state INTEGER)");
		
		// feed_list and profile declare identical columns, so code written against one table's
		// column names reads the other unchanged.
		db.execSQL("create table feed_list (id INTEGER primary key autoincrement, feed_id INTEGER, user_id INTEGER, desc TEXT, with_friends TEXT, is_privacy INTEGER, create_time INTEGER, nick_name TEXT, photo_url TEXT, sound_url TEXT, comment_count INTEGER, read_count INTEGER, like_count INTEGER, small_image_url TEXT, image_url TEXT, large_image_url TEXT, like INTEGER, duration INTEGER)");
		
		db.execSQL("create table profile (id INTEGER primary key autoincrement, feed_id INTEGER, user_id INTEGER, desc TEXT, with_friends TEXT, is_privacy INTEGER, create_time INTEGER, nick_name TEXT, photo_url TEXT, sound_url TEXT, comment_count INTEGER, read_count INTEGER, like_count INTEGER, small_image_url TEXT, image_url TEXT, large_image_url TEXT, like INTEGER, duration INTEGER)");
		
		
		// friend_id is required but not unique, so the same friend can be stored more than once.
		db.execSQL("create table friend (id INTEGER primary key autoincrement,friend_id INTEGER not null, nickname TEXT not null, gender INTEGER, isfollower INTEGER, image_url TEXT)");
				
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from version 2 changes anything: the listed tables are dropped with
		// their rows and onCreate runs again. From any other old version the schema is left as it
		// is.
		if(oldVersion == 2 && newVersion>2){
			db.execSQL("DROP TABLE IF EXISTS recently_at_list");
			db.execSQL("DROP TABLE IF EXISTS cache");
			db.execSQL("DROP TABLE IF EXISTS notify");
			db.execSQL("DROP TABLE IF EXISTS feed");
			db.execSQL("DROP TABLE IF EXISTS feed_comment");
			db.execSQL("DROP TABLE IF EXISTS feed_list");
			db.execSQL("DROP TABLE IF EXISTS profile");
			db.execSQL("DROP TABLE IF EXISTS friend");
			onCreate(db);
		}
		
	}

}
