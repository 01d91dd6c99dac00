/*
 * Pairs a cached bitmap with the byte count its LRU charges.
 */
package com.raldeza.dubbler.cache;

import android.graphics.Bitmap;

class BitmapEntry {
    Bitmap bitmap;
    int byteCount;
    final BitmapCache owner;

    BitmapEntry(BitmapCache owner) {
        this.owner = owner;
    }
}
