/*
 * Wraps CacheStore so that every read, write and clear is scoped under a fixed type key set at
 * construction. An empty key throws IllegalArgumentException.
 */
package com.raldeza.dubbler.cache;

import android.text.TextUtils;

import com.raldeza.dubbler.database.CacheStore;

class KeyedStringStore {

    private String key;

    KeyedStringStore(String key){
        if(TextUtils.isEmpty(key))
            throw new IllegalArgumentException("argument can't be empty");
        this.key = key;
    }

    /**
     * The key parameter is the entry key; this.key is the type scope.
     */
    String get(String nameSpace, String key){
        return CacheStore.getInstance().getCacheValue(this.key, nameSpace, key);
    }

    void clear(){
        CacheStore.getInstance().deleteCacheType(key);
    }

    boolean put(String nameSpace, String key, String value) {
        return CacheStore.getInstance().putCacheValue(this.key, nameSpace, key, value);
    }
}
