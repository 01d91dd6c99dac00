/*
 * Wraps one SQLiteOpenHelper in a process-wide instance and runs inserts, updates, deletes and
 * queries against any table by name. Most methods catch exceptions, log them and return 0 or null,
 * so callers learn of failure only from the return value. The helper keeps the Context passed on
 * the first getInstance call, and later contexts are ignored.
 */
package com.raldeza.dubbler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;
import android.util.Log;

class DatabaseProxy {

	private DatabaseHelper helper;
	private static Object lock = new Object();
	public static volatile DatabaseProxy instance;

	private DatabaseProxy(Context ctx) {
		helper = new DatabaseHelper(ctx);
	}

	/**
	 * Uses double-checked locking on a volatile field, so only the first call builds the proxy.
	 */
	public static DatabaseProxy getInstance(Context ctx) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new DatabaseProxy(ctx);
			}
		}
		return instance;
	}

	public int update(String tableName, ContentValues values,String whereClause,
			String[] whereArgs) {
		// Returns the number of rows changed, or 0 for an empty table name, null values or a
		// failed update.
		int flag = 0;
		if (!TextUtils.isEmpty(tableName) && values != null) {
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				flag = db.update(tableName, values, whereClause,whereArgs);
			} catch (Exception e) {
				Log.e("DatabaseProxy", "update", e);
			}
		}

		return flag;
	}
	
	public int delete(String tableName,String whereClause,
			String[] whereArgs) {
		int count = 0;
		if (!TextUtils.isEmpty(tableName)) {
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				count = db.delete(tableName, whereClause, whereArgs);
			} catch (Exception e) {
				Log.e("DatabaseProxy", "delete", e);
			}
		}

		return count;
	}
	
	// Returns the number of rows inserted, or 0 if the batch was rolled back
	public int bulkInsert(String tableName, ContentValues[] values) {
        int result = 0;
        if (!TextUtils.isEmpty(tableName) && values != null) {
            // Opening the database sits outside the try, so a failure here reaches the caller
            // instead of becoming 0.
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            long lastInsertId = 0;
            int inserted = 0;
            try {
                // A row that fails with -1 is skipped without rolling back the batch; only an
                // exception rolls it back. Example: three rows where the second returns -1 commit
                // two rows and return 2.
                for (ContentValues value : values) {
                    lastInsertId = db.insert(tableName, null, value);
                    if (lastInsertId != -1) {
                        inserted++;
                    }
                }
                // Marking success before endTransaction is what commits; if the loop throws,
                // endTransaction rolls everything back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("DatabaseProxy", "bulkInsert", e);
                inserted = 0;
            } finally {
                db.endTransaction();
            }
            if (inserted > 0) {
                result = inserted;
            }
        }
        return result;
    }

	public long insert(String tableName, ContentValues values) {
		// Returns the new row id, -1 if SQLite rejects the row, or 0 for bad arguments or an
		// exception.
		long result = 0;
		if (values != null && !TextUtils.isEmpty(tableName)) {
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				result = db.insert(tableName, null, values);
			} catch (Exception e) {
				Log.e("DatabaseProxy", "insert", e);
			}
		}

		return result;
	}

	public Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// The caller owns the returned cursor and must close it; null means an empty table name or
		// a failed query.
		Cursor c = null;
		if (!TextUtils.isEmpty(tableName)) {
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
				builder.setTables(tableName);
				c = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			} catch (Exception e) {
				Log.e("DatabaseProxy", "query", e);
			}
		}
		return c;
	}

}
