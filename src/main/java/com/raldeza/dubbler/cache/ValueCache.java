package com.raldeza.dubbler.cache;

/**
 * Abstract class that provides contract methods that classes must implement
 */
public abstract class ValueCache<T>{

    /**
     * To retrieve a value with fall back in lower layer storage
     */
    public abstract T getImage(String nameSpace, String key);

    /**
     * To load fresh resource from file path
     * @param filePath a valid file path
     */
    public abstract T loadImage(String nameSpace, String key, String filePath);
    /**
     * Removes a value from memory cache
     */
    public abstract void remove(String nameSpace, String key);

    /**
     * Clear value from memory cache
     */
    public abstract void clearMemory();

    /**
     * Caches a value into memory and storage
     */
    public abstract boolean putImage(String nameSpace, String key, T value);

    /**
     * Returns a cached value from memory only, without fall back
     * in case it is no longer there
     */
    public abstract T getFromMemory(String nameSpace, String key);

    /**
     * Returns the path of a named file that had been cached into
     * lower layer storage if required
     */
    public abstract String getCachedFilePath(String nameSpace, String key, String filePath);

    /**
     * Clears all values from memory and lower layer storage
     */
    public abstract void clearAll();

    /**
     * Caches and saves a thumbnail version of a bigger resource
     */
    public abstract boolean putThumbnail(String nameSpace, String key, T value);

    /**
     * Returns a thumbnail version of a named resource
     */
    public abstract T getThumbnail(String nameSpace, String key);

    /**
     * Returns a file path for a named key in lower layer storage
     */
    public abstract String getFilePath(String nameSpace, String key);
}
