/*
 * Rebuilds AtItem objects from parcels for AtItem.CREATOR; the raw Creator methods forward to
 * typed helpers, so arrays come back as AtItem[].
 */
package com.raldeza.dubbler.model.at_list;

import android.os.Parcel;
import android.os.Parcelable;

final class AtItemCreator implements Parcelable.Creator
{
    public AtItem create(Parcel source)
    {
        return new AtItem(source);
    }

    @Override
    public Object createFromParcel(Parcel source)
    {
        return create(source);
    }

    public AtItem[] createArray(int size)
    {
        return new AtItem[size];
    }
    
    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
}
