package com.raldeza.dubbler.utils.image;

import android.graphics.Bitmap;

/**
 * Results may be null; BitmapCopier returns null for a null or recycled source.
 */
public interface BitmapProcessor {

    /**
     * Processes the given bitmap.
     *
     * @param source the bitmap to be processed.
     * @return the processed bitmap, or null.
     */
    Bitmap process(Bitmap source);
}
