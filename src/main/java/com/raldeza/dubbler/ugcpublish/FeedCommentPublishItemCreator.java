/*
 * Rebuilds FeedCommentPublishItem instances from a Parcel for FeedCommentPublishItem.CREATOR by
 * delegating to the package-private Parcel constructor, and allocates typed arrays of the
 * requested length with every slot null.
 */
package com.raldeza.dubbler.ugcpublish;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedCommentPublishItemCreator implements
		Parcelable.Creator<FeedCommentPublishItem> {

	@Override
	public FeedCommentPublishItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public FeedCommentPublishItem[] newArray(int size) {
		return createArray(size);
	}
	public FeedCommentPublishItem createItem(Parcel source) {
		return new FeedCommentPublishItem(source);
	}
	public FeedCommentPublishItem[] createArray(int count) {
		return new FeedCommentPublishItem[count];
	}

}
