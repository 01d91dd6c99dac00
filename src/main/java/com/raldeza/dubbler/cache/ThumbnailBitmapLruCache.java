package com.raldeza.dubbler.cache;

import android.support.v4.util.LruCache;

/**
 * Byte-sized LRU for thumbnails. Each removed or replaced entry has its bitmap reference cleared,
 * so an eviction leaves other holders of that entry with null.
 */
class ThumbnailBitmapLruCache extends LruCache<String, BitmapEntry> {
    final BitmapCache owner;

    ThumbnailBitmapLruCache(BitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, BitmapEntry value) {
        // A null entry counts as 4 bytes.
        return value != null ? value.byteCount : 4;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, BitmapEntry oldValue, BitmapEntry newValue) {
        if (oldValue != null && oldValue.bitmap != null) {
            oldValue.bitmap = null;
        }
    }
}
