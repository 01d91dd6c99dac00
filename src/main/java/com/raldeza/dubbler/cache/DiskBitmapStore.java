/*
 * Disk layer for BitmapCache: files go in the picture directory and are named by hashing the key,
 * plus ".db_bmp". Every public operation returns null or does nothing when external storage is not
 * mounted.
 */
package com.raldeza.dubbler.cache;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.raldeza.dubbler.utils.KeyHasher;
import com.raldeza.dubbler.utils.image.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class DiskBitmapStore {

    public static Bitmap loadBitmap(String fileName) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(fileName) || !isStorageMounted()) {
            return null;
        }
        File file = new File(buildFilePath(BitmapCache.cacheDir, fileName, ".db_bmp"));
        if (file.exists()) {
            bitmap = BitmapUtils.decodeRotated(file, 0);
        }
        return bitmap;
    }

    /**
     * Adds a separator only when dir lacks one, so "/pics" and "/pics/" both give "/pics/" + hash
     * + ".db_bmp".
     */
    public static String buildFilePath(String dir, String file, String ext) {
        if (!dir.endsWith(File.separator)) {
            return dir + File.separator + KeyHasher.hash(file) + ext;
        }
        return dir + KeyHasher.hash(file) + ext;
    }

    private static String writeFile(String dir, String filename, byte[] data) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(filename) || data == null
                || data.length == 0) {
            return null;
        }
        FileOutputStream fos = null;
        File file = new File(dir);
        // The directory is created if needed; if that fails, null is returned.
        if (file.exists() || file.mkdirs()) {
            String filePath = buildFilePath(dir, filename, ".db_bmp");
            file = new File(filePath);
            //cleanup
            if (file.exists() && !file.delete()) {
                return null;
            }
            //create new
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            String written = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                // The path is set only after write and flush succeed, and is reset to null if
                // close fails. A null result makes BitmapCache delete the file.
                written = filePath;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    written = null;
                }
            }
            return written;
        }
        return null;
    }

    public static String saveBitmap(String filename, byte[] data){
        if(!isStorageMounted())
            return null;
        String path = null;
        File storeDir = new File(BitmapCache.cacheDir);
        // If something that is not a directory holds the path, it is deleted and a directory is
        // made in its place.
        if (!storeDir.exists() || !storeDir.isDirectory()) {
            storeDir.delete();
            storeDir.mkdirs();
        }
        // The trailing "/" stops buildFilePath from adding a second separator.
        path = writeFile(storeDir.getAbsolutePath() + "/", filename, data);
        return path;
    }

    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    static void deleteBitmap(String filename) {
        if (!isStorageMounted())
            return;
        File storeDir = new File(BitmapCache.cacheDir);
        if (!storeDir.exists() || !storeDir.isDirectory()) {
            storeDir.delete();
            storeDir.mkdirs();
        }
        // Gives the same file path that writeFile and loadBitmap use for this key.
        File img = new File(buildFilePath(storeDir.getAbsolutePath(), filename, ".db_bmp"));
        img.delete();
    }

    static String getDiskPath(String filename) {
        if (TextUtils.isEmpty(filename) || !isStorageMounted()) {
            return null;
        }
        return buildFilePath(BitmapCache.cacheDir, filename, ".db_bmp");
    }
}
