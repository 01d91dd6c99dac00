/*
 * Rebuilds Feed objects from a Parcel for the Feed.CREATOR field. Each public method hands off to
 * Feed(Parcel) or allocates a Feed array.
 */
package com.raldeza.dubbler.api;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedCreator implements Parcelable.Creator<Feed> {

	@Override
	public Feed createFromParcel(Parcel source) {
		return createFeed(source);
	}

	@Override
	public Feed[] newArray(int size) {
		return newFeedArray(size);
	}

	public Feed createFeed(Parcel in){
		return new Feed(in);
	}
	
	public Feed[] newFeedArray(int size){
		// The array starts filled with nulls; Android fills it afterwards.
		return new Feed[size];
	}
}
