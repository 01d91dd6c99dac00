/*
 * Carries a fetched bitmap with its url, category and request; only classes in this package can
 * construct and fill it.
 */
package com.raldeza.dubbler.utils.image;

import android.graphics.Bitmap;

public final class ImageResult {

    ImageFetchRequest request;
    Bitmap bitmap;
    String url;
    String category;

    ImageResult() {

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }

}
