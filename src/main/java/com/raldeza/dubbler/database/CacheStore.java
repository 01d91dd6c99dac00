/*
 * Keeps a key-value cache in the "cache" SQLite table, where each entry is addressed by a type,
 * category and key triple and reached through one shared instance. init must run before any other
 * method, because both table operators stay null until then. Reads and upserts go through
 * TableOperator to the shared DatabaseProxy, and every cursor opened here is closed in a finally
 * block.
 */
package com.raldeza.dubbler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.raldeza.dubbler.activity.test.NetworkStatistic;

import java.util.LinkedList;

public class CacheStore {
	private static Object lock = new Object();
	private static CacheStore instance;
	private TableOperator pushMessageTable;
	private TableOperator cacheTable;

	/**
	 * Creates the instance lazily under a lock, checking for null twice so that only the first
	 * caller builds it.
	 */
	public static CacheStore getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new CacheStore();
			}
		}
		return instance;
	}
	
	
	public void init(Context context) {
		pushMessageTable = new TableOperator(context,"pushmessage");
		cacheTable= new TableOperator(context,"cache");
	}
	
	/**
	 * Returns true for any non-empty type, even when no rows matched.
	 */
	public boolean deleteCacheType(String type) {
		boolean result = false;
		if (!TextUtils.isEmpty(type)) {
			String[] args = { type };
			cacheTable.delete("type = ?", args);
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns the value of the first matching row, or null when any argument is empty, nothing
	 * matches or the query throws.
	 */
	public String getCacheValue(String type, String category, String key) {
		String result = null;
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(key)) {
			
			String[] args = { type, category, key };
			
			String selection = "type =? And category = ? And key = ?";

			Cursor cursor = null;
			try {
				cursor = cacheTable.query(selection, args, null);
				if (cursor != null && cursor.moveToNext()) {
					result = cursor.getString(cursor.getColumnIndex("value"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}
	
	/**
	 * Works as an upsert: if the triple exists its value is updated, otherwise a full row is
	 * inserted, so a triple written only through this method keeps a single row. Returns false
	 * only when a database call throws.
	 */
	public boolean putCacheValue(String type, String category, String key, String value) {
		boolean result = true;
		
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			
			ContentValues values = new ContentValues();
			values.put("value", value);
			
			String[] args = { type, category, key };

			Cursor cursor = null;
			try {
				String selection = "type =? And category = ? And key = ?";
				
				cursor = cacheTable.query(selection, args, null);
				if ((cursor != null) && cursor.moveToNext()) {
					cacheTable.update(values, selection, args);
				} else {
					values.put("type", type);
					values.put("category", category);
					values.put("key", key);
					cacheTable.insert(values);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			// Unlike the other methods, empty input is an error here, and that includes an empty
			// value.
			throw new IllegalArgumentException("argument shoud not be empty");
		}
		return result;
	}

	public LinkedList<NetworkStatistic> getNetworkStatuses() {
		LinkedList<NetworkStatistic> list = new LinkedList<NetworkStatistic>();
		String[] args = { "newtwork_st" };
		String selection = "type =?";
		
		Cursor cursor = null;
		try {
			cursor = cacheTable.query(selection, args, null);
			if(cursor!=null){
				int categoryIndex = cursor.getColumnIndex("category");
				int keyIndex = cursor.getColumnIndex("key");
				int valueIndex = cursor.getColumnIndex("value");
				
				// Each row yields its own NetworkStatistic with only up or down set, so a category
				// stored under both keys appears twice; a non-numeric value ends the loop and the
				// list built so far is returned.
				while(cursor.moveToNext()){
					NetworkStatistic ns = new NetworkStatistic();
					ns.name = cursor.getString(categoryIndex);
					String key = cursor.getString(keyIndex);
					String value = cursor.getString(valueIndex);
					if("up".equals(key)){
						ns.up = Integer.valueOf(value);
					}else if("down".equals(key)){
						ns.down = Integer.valueOf(value);
					}
					list.add(ns);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}
}
