/*
 * String values are kept by nameSpace and id in nested HashMaps and persisted through a
 * KeyedStringStore scoped to String.class.getName(). getImage reads memory, then disk, and copies
 * disk hits back through putMemory, which writes to disk again. putImage writes both layers. The
 * thumbnail, file-path, remove and clearMemory methods return null or false, or do nothing. The
 * static lock guards only the maps; disk calls run outside it.
 */
package com.raldeza.dubbler.cache;

import android.text.TextUtils;

import java.util.HashMap;

class StringCache extends ValueCache {

    private static volatile StringCache instance;
    private static Object lock = new Object();
    private HashMap<String, HashMap<String, String>> memoryValues;
    private KeyedStringStore diskStore;

    private StringCache() {
        memoryValues = new HashMap<>();
        diskStore = new KeyedStringStore(String.class.getName());
    }

    public static StringCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StringCache();
                }
            }
        }
        return instance;
    }

    private String getMemoryValue(String nameSpace, String id) {
        synchronized (lock) {
            String value = null;
            // Checking both levels avoids dereferencing a missing namespace map; either miss gives
            // null.
            if (memoryValues.containsKey(nameSpace) && memoryValues.get(nameSpace)
                    .containsKey(id)) {
                value = memoryValues.get(nameSpace).get(id);
            }
            return value;
        }
    }

    @Override
    public Object getImage(String nameSpace, String key) {
        return getOrLoad(nameSpace, key);
    }

    @Override
    public Object loadImage(String nameSpace, String key, String filePath) {
        return loadFilePath(nameSpace, key, filePath);
    }

    @Override
    public void clearMemory() {
    }

    public boolean putValue(String nameSpace, String id, String value) {
        return false;
    }

    /**
     * Empty values are rejected. Otherwise the result is true whatever the disk store returns.
     */
    public boolean putMemory(String nameSpace, String id, String value) {
        boolean res = false;
        if (!TextUtils.isEmpty(nameSpace) && !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(value)) {
            synchronized (lock) {
                HashMap<String, String> map= memoryValues.get(nameSpace);
                if (map == null) {
                    // Each namespace map is created on its first put.
                    memoryValues.put(nameSpace, (map = new HashMap<>()));
                }
                map.put(id, value);

            }
            diskStore.put(nameSpace, id, value);
            res = true;
        }
        return res;
    }

    @Override
    public boolean putImage(String nameSpace, String key, Object value) {
        return putMemory(nameSpace, key, (String)value);
    }

    @Override
    public Object getFromMemory(String nameSpace, String key) {
        return peekValue(nameSpace, key);
    }

    @Override
    public String getCachedFilePath(String nameSpace, String key, String filepath) {
        return null;
    }

    public String loadFilePath(String nameSpace, String key, String filepath) {
        return null;
    }

    @Override
    public void clearAll() {
        synchronized (lock) {
            memoryValues.clear();
        }
        // Removes every stored row under this cache's type key.
        diskStore.clear();
    }

    public String getOrLoad(String nameSpace, String id) {
    	String value = null;
        if (!TextUtils.isEmpty(nameSpace) && !TextUtils.isEmpty(id)) {
            value = getMemoryValue(nameSpace, id);
            //if value doesn't exists in memory look in disk
            if (value == null) {
                value = diskStore.get(nameSpace, id);
                if(value != null){
                    // Puts the value back in memory and also writes it to disk again.
                    putMemory(nameSpace, id, value);
                }
            }
        }
        return value;
    }

    @Override
    public void remove(String nameSpace, String key) {
    }

    @Override
    public boolean putThumbnail(String nameSpace, String key, Object value) {
        return putValue(nameSpace, key, (String)value);
    }

    @Override
    public Object getThumbnail(String nameSpace, String key) {
        return peekThumbnail(nameSpace, key);
    }

    @Override
    public String getFilePath(String nameSpace, String key) {
        return null;
    }

    /**
     * Memory only; empty arguments give null.
     */
    public String peekValue(String nameSpace, String id) {
        return !TextUtils.isEmpty(nameSpace) && !TextUtils.isEmpty(id)
                ? getMemoryValue(nameSpace, id) : null;
    }

    public String peekThumbnail(String nameSpace, String id) {
        return null;
    }
}
