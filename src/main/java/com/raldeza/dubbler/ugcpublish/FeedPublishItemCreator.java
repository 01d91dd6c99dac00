/*
 * Rebuilds FeedPublishItem objects for Android's Parcelable machinery. createFromParcel and
 * newArray delegate to typed helpers, and FeedPublishItem's Parcel constructor does all the field
 * reading.
 */
package com.raldeza.dubbler.ugcpublish;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedPublishItemCreator implements Parcelable.Creator {
    public FeedPublishItem createItem(Parcel in) {
        return new FeedPublishItem(in);
    }

    public FeedPublishItem[] createArray(int size) {
        return new FeedPublishItem[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }
}
