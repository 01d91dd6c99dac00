package com.raldeza.dubbler.cache;

/**
 * Provides concrete implementations for different data types with {@link #forType(com.raldeza.dubbler.cache.CacheType)}
 */
public class CacheFactory {

    /**
     * Returns the cache for a specific {@link com.raldeza.dubbler.cache.CacheType}
     * @param type {@link com.raldeza.dubbler.cache.CacheType}
     */
    public static ValueCache forType(CacheType type){
        // TYPE_FILE reaches the exception. A null type throws NullPointerException from the
        // switch.
        switch(type){
            case TYPE_IMAGE:
                return BitmapCache.getInstance();
            case TYPE_STRING:
                return StringCache.getInstance();
            default:
                throw new IllegalArgumentException("Cache type not supported");
        }
    }
}
