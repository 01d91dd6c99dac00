/*
 * Describes one image fetch: a non-empty url and cache category, an int type, a status and an
 * optional BitmapProcessor. Every constructor rejects an empty url or category and starts the
 * status at 1000. Fields other than type are package-private so classes in this package can read
 * them directly.
 */
package com.raldeza.dubbler.utils.image;

import android.text.TextUtils;

public final class ImageFetchRequest {
    private int type;
    String url;
    String category;
    int status;
    BitmapProcessor processor;

    public ImageFetchRequest(int type, String url) {
        // Falls back to the default source cache category.
        this(type, url, "image_cache_category_source");
    }

    public ImageFetchRequest(int type, String url, String category) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(category)) {
            throw new IllegalArgumentException("download Image url can't be empty");
        }
        this.url = url;
        this.type = type;
        this.status = 1000;
        this.category = category;
    }

    /**
     * Unlike the three-argument form, which leaves processor null, this one also stores a
     * processor, which may itself be null.
     */
    public ImageFetchRequest(int type, String url, String category, BitmapProcessor processor) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(category)) {
            throw new IllegalArgumentException("download Image url can't be empty");
        }
        this.url = url;
        this.type = type;
        this.status = 1000;
        this.category = category;
        this.processor = processor;
    }

    @Override
    public String toString() {
        return "ImageFetchRequest [mFetchBtUrl=" + url + ", mType=" + type
                + ", mStatus=" + status + ", mCategory=" + category + "]";
    }

}
