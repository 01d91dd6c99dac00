/*
 * Binds one table name to the shared DatabaseProxy, so callers pass only selections and values.
 * Each operation forwards to the proxy along with this table's name. Failures are logged and
 * returned as 0 or null, except in bulkInsert, which forwards without a catch.
 */
package com.raldeza.dubbler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

public class TableOperator {
	private DatabaseProxy database;

	private String tableName = null;

	/**
	 * An empty name is rejected up front, so every later call has a table to target.
	 */
	public TableOperator(Context ctx, String tableName) {
		if (TextUtils.isEmpty(tableName)) {
			throw new IllegalArgumentException("Table Name can't be empty");
		}
		database = DatabaseProxy.getInstance(ctx);
		this.tableName = tableName;
	}

	public long insert(ContentValues values) {
		// Null values return 0 without touching the database.
		long result = 0;
		if (values != null) {
			try {
				result = database.insert(tableName, values);
			} catch (Exception e) {
				Log.e("DBTableOperator", "insert", e);
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Passing null columns selects every column of the table.
	 */
	public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
		return queryColumns(null, selection, selectionArgs, sortOrder);
	}

	public Cursor queryColumns(String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			cursor = database.query(tableName, columns, selection, selectionArgs, sortOrder);
		} catch (Exception e) {
			Log.e("DBTableOperator", "query", e);
		}
		return cursor;
	}

	public int update(ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;
		if (values != null) {
			try {
				result = database.update(tableName, values, selection, selectionArgs);
			} catch (Exception e) {
				Log.e("DBTableOperator", "update", e);
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * A null selection deletes every row in the table.
	 */
	public int delete(String selection, String[] selectionArgs) {
		int count = 0;
		try {
			count = database.delete(tableName, selection, selectionArgs);
		} catch (Exception e) {
			Log.e("DBTableOperator", "delete", e);
			e.printStackTrace();
		}
		return count;
	}

	public int bulkInsert(ContentValues[] values) {
		return database.bulkInsert(tableName, values);
	}
}
