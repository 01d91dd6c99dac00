/*
 * Holds a recorded comment on a feed while it waits to be processed and published: the UgcItem
 * audio data plus the target feed, its owner, the user being replied to, the review text, and
 * counters and state for sending. Instances travel as a Parcel. This class appends its own fields
 * after those written by UgcItem, and CREATOR rebuilds them through the package-private Parcel
 * constructor.
 */
package com.raldeza.dubbler.ugcpublish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Publish item for a comment on a feed.
 */
public class FeedCommentPublishItem extends UgcItem {

	private long replyToUserId = 0;
	private int state = 1;
	private int commentSentCount = 0;
	private long feedId = 0;
	private String commentReview = "";
	private long commentResultId = 0;
	private String replyToNickname = "";
	private long feedOwnerId = 0;
	private int publishType = 1;
	private int parentNodeType = 1;

	public FeedCommentPublishItem(int publishType, String effectName,
			String pcmPath, int recordSeconds, String review, long time,
			boolean readyForUpload, long feedId, long replyToUserId, String replyToNickname, long feedOwnerId) {
		super(effectName, recordSeconds, pcmPath, time, readyForUpload);

		this.publishType = publishType;

		this.replyToUserId = replyToUserId;
		this.feedId = feedId;
		this.feedOwnerId = feedOwnerId;
		commentReview = review;
		this.replyToNickname = replyToNickname;
		// publish type 2 skips the audio processing
		if (publishType == 2) {
			// Process state 2 is the state processItem in UgcPublishService treats as already
			// encoded, so such an item returns true there without filtering or encoding.
			setProcessState(2);
		}
	}

	public static final Parcelable.Creator<FeedCommentPublishItem> CREATOR = new FeedCommentPublishItemCreator();

	public void setState(int state) {
		this.state = state;
	}

	public void setQId(long resultId) {
		commentResultId = resultId;
	}

	public void setCommentSentCount(int count) {
		commentSentCount = count;
	}

	public void setParentNodeType(int type) {
		parentNodeType = type;
	}

	public int getPublishType() {
		return publishType;
	}

	/**
	 * Returns "" in place of null, so callers need no null check even though the constructor may
	 * store a null review.
	 */
	public String getCommentReview() {
		return commentReview == null ? "" : commentReview;
	}

	public long getReplyToUserId() {
		return replyToUserId;
	}

	public long getFeedOwnerId() {
		return feedOwnerId;
	}

	public long getFeedId() {
		return feedId;
	}

	public String getReplyToNickname() {
		return replyToNickname == null ? "" : replyToNickname;
	}

	public int getState() {
		return state;
	}

	public int getCommentSentCount() {
		return commentSentCount;
	}

	public long getQId() {
		return commentResultId;
	}

	public int getParentNodeType() {
		return parentNodeType;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, after super has consumed the
	 * UgcItem part. Any change to one side must be made to the other, or later fields are read
	 * from the wrong offsets.
	 */
	FeedCommentPublishItem(Parcel parcel) {
		super(parcel);
		if (parcel != null) {
			replyToUserId = parcel.readLong();
			state = parcel.readInt();
			commentSentCount = parcel.readInt();
			feedId = parcel.readLong();
			commentReview = parcel.readString();
			commentResultId = parcel.readLong();
			// 不允许为Null
			replyToNickname = parcel.readString();
			feedOwnerId = parcel.readLong();
			publishType = parcel.readInt();
			parentNodeType = parcel.readInt();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		if (dest != null) {
			dest.writeLong(replyToUserId);
			dest.writeInt(state);
			dest.writeInt(commentSentCount);
			dest.writeLong(feedId);
			// Null strings are written as "", so after a parcel round trip commentReview and replyToNickname
			// are empty, never null.
			dest.writeString(commentReview == null ? "" : commentReview);
			dest.writeLong(commentResultId);
			dest.writeString(replyToNickname == null ? "" : replyToNickname);
			dest.writeLong(feedOwnerId);
			dest.writeInt(publishType);
			dest.writeInt(parentNodeType);
		}
	}
}
