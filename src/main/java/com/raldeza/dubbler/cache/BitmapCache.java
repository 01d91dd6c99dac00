/*
 * Two-level bitmap cache: in-memory LRU maps for full images and thumbnails, keyed "nameSpace+id",
 * backed by PNG files written through DiskBitmapStore. Reads try memory first, then load the file
 * from disk and put it back in memory without saving it again. Writes always replace the memory
 * entry, but write to disk only when the bitmap object differs from the one already cached. One
 * static lock serializes singleton creation, stores, disk reads and decodes, and clearing.
 * CacheFactory hands out the single instance.
 */
package com.raldeza.dubbler.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.image.BitmapUtils;
import com.raldeza.dubbler.utils.AudioFileNames;
import com.raldeza.dubbler.utils.DirectoryType;
import com.raldeza.dubbler.utils.FileCopier;
import com.raldeza.dubbler.utils.StoragePaths;

import java.io.File;

class BitmapCache extends ValueCache {

    private static volatile BitmapCache instance;
    static final String cacheDir = StoragePaths.getDirectory(DirectoryType.PICTURE);
    /**
     * lock is shared by the singleton check, every store, every disk access and clearAll.
     */
    private static Object lock = new Object(), thumbnailLock = new Object();
    private LruCache<String, BitmapEntry> imageCache, thumbnailCache;

    private BitmapCache() {
        // Both maps are sized in bytes, since their sizeOf returns each entry's byteCount; the
        // thumbnail map holds 1 MiB.
        imageCache = new MemoryBitmapLruCache(this, AppUtils.deviceInfo.imageCacheSize);
        thumbnailCache = new ThumbnailBitmapLruCache(this, 1024 * 1024);
    }

    private Bitmap getCachedBitmap(String nameSpace, String id,
                               LruCache<String, BitmapEntry> cache) {
        // A null entry, or an entry whose bitmap an eviction cleared, both give null.
        BitmapEntry entry = cache.get(buildKey(nameSpace, id)) != null ?
                    cache.get(buildKey(nameSpace, id)) : null;
        return entry != null ? entry.bitmap : null;
    }


    /**
     * Returns false for an empty nameSpace or id, or a null or recycled bitmap. Otherwise it
     * returns true, even when the disk write fails.
     */
    private boolean storeBitmap(String nameSpace, String id, Bitmap bitmap,
                                boolean saveDisk, LruCache<String, BitmapEntry> cache) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(nameSpace) || bitmap == null
                || bitmap. isRecycled())
            return false;
        synchronized (lock) {
            boolean isNewData = false;
            //the bitmap differs from the cached one
            if (getCachedBitmap(nameSpace, id, cache) != bitmap) {
                isNewData = true;
            }
            String key = buildKey(nameSpace, id);
            BitmapEntry be = new BitmapEntry(this);
            // Approximates the memory size; a 100x100 ARGB_8888 bitmap has 400 row bytes, giving
            // 40000 + 4 = 40004.
            be.byteCount = bitmap.getRowBytes() * bitmap.getHeight() + 4;
            be.bitmap = bitmap;
            cache.put(key, be);
            if (isNewData && saveDisk) {
                try {
                    //save image to PNG
                    String path = DiskBitmapStore.saveBitmap(key, BitmapUtils.toPngBytes(bitmap));

                    // An empty path means the write failed, so any partial file is removed.
                    if (TextUtils.isEmpty(path)) {
                        // saving failed delete data from disk
                        DiskBitmapStore.deleteBitmap(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DiskBitmapStore.deleteBitmap(key);
                }
            }
            return true;
        }
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Double-checked locking; the volatile field makes the fully built instance
                    // visible to other threads.
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    private String buildKey(String nameSpace, String id) {
        // For example, nameSpace "avatars" and id "42" give "avatars+42", which DiskBitmapStore
        // also hashes into a file name.
        return nameSpace + "+" + id;
    }

    @Override
    public Object getImage(String nameSpace, String key) {
        return getImageWithFallback(nameSpace, key);
    }

    @Override
    public Object loadImage(String nameSpace, String key, String filePath) {
        return loadFromFile(nameSpace, key, filePath);
    }

    @Override
    public void clearMemory() {
        imageCache.evictAll();
        thumbnailCache.evictAll();
    }

    public void removeImage(String nameSpace, String id, boolean disk) {
        if (TextUtils.isEmpty(nameSpace) || TextUtils.isEmpty(id))
            return;
        // Only the full-image memory entry is dropped; the file on disk and any thumbnail entry
        // stay.
        imageCache.remove(buildKey(nameSpace, id));
    }

    public boolean storeImage(String nameSpace, String id, Bitmap bitmap) {
        return storeBitmap(nameSpace, id, bitmap, true, imageCache);
    }

    @Override
    public boolean putImage(String nameSpace, String key, Object value) {
        return storeImage(nameSpace, key, (Bitmap)value);
    }

    @Override
    public Object getFromMemory(String nameSpace, String key) {
        return getImageFromMemory(nameSpace, key);
    }

    /**
     * Copies the file at filepath into the disk cache under the key/name pair
     * and returns the cached file path.
     * @param nameSpace  context
     * @param key        file key  reference.
     * @param filepath    absolute local path to file name.
     * @return path of the cached file, or null if it can't be resolved.
     */
    @Override
    public String getCachedFilePath(String nameSpace, String key, String filepath) {
        String path = null;
        try {
            synchronized (lock) {
                // The path is null when storage is not mounted; the copy is then skipped and null
                // is returned.
                path = DiskBitmapStore.getDiskPath(buildKey(nameSpace, key));
                if (!TextUtils.isEmpty(path))
                    FileCopier.copy(filepath, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    @Override
    public void clearAll() {
        synchronized (lock) {
            imageCache.evictAll();
            thumbnailCache.evictAll();
            // Deletes the files listed in the picture directory along with both memory maps.
            FileCopier.deleteFiles(AudioFileNames.listFiles(new File(cacheDir)));
        }
    }

    public boolean storeThumbnail(String nameSpace, String id, Bitmap bitmap) {
        return storeBitmap(nameSpace, id, bitmap, true, thumbnailCache);
    }

    @Override
    public boolean putThumbnail(String nameSpace, String key, Object value) {
        return storeThumbnail(nameSpace, key, (Bitmap)value);
    }

    /**
     * Returns the cached image for the key/name pair, decoding and caching it
     * from the given file path if it is not cached yet.
     *
     * @param filepath  absolute local path to file name.
     */
    public Bitmap loadFromFile(String nameSpace, String key, String filepath) {
        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(nameSpace) || TextUtils.isEmpty(key)
                    || TextUtils.isEmpty(filepath))
                return null;
            //read from cache
            bitmap = getImageWithFallback(nameSpace, key);
            //call from storage if needed
            if (bitmap == null) {
                synchronized (lock) {
                    bitmap = BitmapUtils.decodeFromPath(filepath);
                }
                if (bitmap != null) {
                    // storeImage also writes the PNG, so later lookups can find it on disk.
                    storeImage(nameSpace, key, bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public Object getThumbnail(String nameSpace, String key) {
        return getThumbnailWithFallback(nameSpace, key);
    }

    @Override
    public String getFilePath(String nameSpace, String key) {
        if (TextUtils.isEmpty(nameSpace) || TextUtils.isEmpty(key))
            return null;
        return DiskBitmapStore.getDiskPath(buildKey(nameSpace, key));
    }

    @Override
    public void remove(String nameSpace, String key) {
        removeImage(nameSpace, key, true);
    }

    /**
     * Even if the bitmap pair doesn't exists in the cache, we attempt to find it from the sd card
     */
    public Bitmap getImageWithFallback(String nameSpace, String id) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(nameSpace) && !TextUtils.isEmpty(id)) {
            //try cache
            bitmap = getCachedBitmap(nameSpace, id, imageCache);
            //if image doesn't exists check sd card
            if (bitmap == null || bitmap.isRecycled()) {
                //get image from file
                synchronized (lock) {
                    bitmap = DiskBitmapStore.loadBitmap(buildKey(nameSpace, id));
                }
                if (bitmap != null) {
                    // saveDisk is false because the bitmap was just read from its own file.
                    storeBitmap(nameSpace, id, bitmap, false, imageCache);
                }
            }
        }
        return bitmap;
    }

    /**
     * Never touches disk.
     */
    public Bitmap getImageFromMemory(String nameSpace, String id) {
        if (!TextUtils.isEmpty(nameSpace) && !TextUtils.isEmpty(id))
            return getCachedBitmap(nameSpace, id, imageCache);
        return null;
    }

    public Bitmap getThumbnailWithFallback(String nameSpace, String id) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(nameSpace) && !TextUtils.isEmpty(id)) {
            //try cache
            bitmap = getCachedBitmap(nameSpace, id + "_thumbnail_",
                                                                thumbnailCache);
            //if thumbnailId doesn't exists check sd card
            if (bitmap == null || bitmap.isRecycled()) {
                //get image from file
                synchronized (lock) {
                    bitmap = DiskBitmapStore.loadBitmap(buildKey(nameSpace, id + "_thumbnail_"));
                }
                if (bitmap != null) {
                    storeBitmap(nameSpace, id + "_thumbnail_", bitmap, false, thumbnailCache);
                }
            }
        }
        return bitmap;
    }
}
