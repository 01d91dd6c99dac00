/*
 * Parcelable creator that rebuilds a FateFeed through its Parcel constructor and allocates
 * FateFeed arrays of the requested size.
 */
package com.raldeza.dubbler.model.feed_list;

import android.os.Parcel;
import android.os.Parcelable;

final class FateFeedCreator implements Parcelable.Creator<FateFeed> {

	@Override
	public FateFeed createFromParcel(Parcel source) {
		return new FateFeed(source);
	}

	@Override
	public FateFeed[] newArray(int size) {
		return new FateFeed[size];
	}
}
