/*
 * Represents a feed being published from this device as a Feed, adding its own id, load state,
 * cover path and sound path. The Parcel constructor and writeToParcel must keep the same order
 * after the superclass data: fateId, the state's enum name, cover path, then sound path. Equality
 * and hash use fateId alone, so list lookups find an entry by publish id whatever its state.
 */
package com.raldeza.dubbler.model.feed_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldeza.dubbler.api.Feed;

import java.net.URI;

public class FateFeed extends Feed{

	public long fateId;
	public LoadState state;
	public String coverPath;
	public String soundPath;
	
	public FateFeed(Parcel source) {
		super(source);
		this.fateId = source.readLong();
		// The state travels as its enum name; a name matching no LoadState constant makes valueOf
		// throw IllegalArgumentException.
		this.state = Enum.valueOf(LoadState.class, source.readString());
		this.coverPath = source.readString();
		this.soundPath = source.readString();
	}
	
	public FateFeed(
			long fateId,
			LoadState fateState, 
			String fateDescription,
			String withFriends,
			String fateCoverPath,
			String fateSoundPath,
			long duration,
			long feedId,
			long createTime) {
		// The superclass receives fixed zero, empty and false values, and the fields that matter
		// are assigned right after.
		super(0, 0, "", 0, 0, "", false, "", false, 0, "", "", 0, "", "", 0, "");
		this.fateId = fateId;
		this.state = fateState;
		this.description = fateDescription;
		this.withFriends = withFriends;
		this.coverPath = fateCoverPath;
		this.soundPath = fateSoundPath;
		this.duration = duration;
		this.feedId = feedId;
		this.createTime = createTime;
	}
	

	@Override
	public URI getPlayableUri() {
		URI uri = null;
		try {
			// A null or malformed sound path throws inside URI.create; the stack trace is printed
			// and null is returned.
			uri = URI.create(soundPath); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(this.fateId);
		dest.writeString(this.state.name());
		dest.writeString(this.coverPath);
		dest.writeString(this.soundPath);
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(this == o) {
			result = true;
		} else if(o instanceof FateFeed) {
			result = ((FateFeed)o).fateId == this.fateId;
		}
		return result;
	}

	@Override
	public int hashCode() {
		int result;
		Long i = Long.valueOf(fateId);
		result = i.hashCode();
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FateFeed [fateId=");
		builder.append(fateId);
		builder.append(", fateState=");
		builder.append(state);
		builder.append(", fateCoverPath=");
		builder.append(coverPath);
		builder.append(", fateSoundPath=");
		builder.append(soundPath);
		builder.append(", baseFeed=");
		builder.append(super.toString());
		return builder.toString();
	}

	public static final Parcelable.Creator<FateFeed> CREATOR = new FateFeedCreator();
}
