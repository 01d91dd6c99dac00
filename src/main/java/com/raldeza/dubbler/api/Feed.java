/*
 * Represents one audio post received from the server. A JSON-tagged constructor fills the public
 * fields, and the Parcelable methods copy them field by field so a Feed can be passed between
 * Android components. Identity rests on feedId alone, and both equals and hashCode use it. As a
 * Playable, it reports its duration and chooses a playback URI, preferring a downloaded audio file
 * and falling back to soundUrl.
 */
package com.raldeza.dubbler.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.raldeza.dubbler.model.sound_player.Playable;
import com.raldeza.dubbler.utils.AudioFileNames;
import com.raldeza.dubbler.utils.DirectoryType;
import com.raldeza.dubbler.utils.StoragePaths;

import java.io.File;
import java.net.URI;

public class Feed implements Parcelable, Playable {
	public long feedId;
	public long userId;
	public String description;
	public String withFriends;
	public boolean isPrivacy;
	public long createTime;
	public String nickName;
	public String photoUrl;
	public String soundUrl;
	public int commentCount;
	public int readCount;
	public int likeCount;
	public String smallImageUrl;
	public String imageUrl;
	public String largeImageUrl;
	public long duration;
	public boolean isLiked;

	/**
	 * Each parameter carries the JSON key it is filled from. Two keys differ from their fields:
	 * isLike feeds isLiked, and nickname feeds nickName. Renaming a field leaves the wire format
	 * alone, but editing a key string changes it.
	 */
	@JsonConstructor
	public Feed(@JsonField("commentCount") int commentCount,
			@JsonField("createTime") long createTime,
			@JsonField("description") String description,
			@JsonField("duration") long duration, @JsonField("feedId") long feedId,
			@JsonField("imageUrl") String imageUrl,
			@JsonField("isPrivacy") boolean isPrivacy,
			@JsonField("largeImageUrl") String largeImageUrl,
			@JsonField("isLike") boolean isLiked, @JsonField("likeCount") int likeCount,
			@JsonField("nickname") String nickName,
			@JsonField("photoUrl") String photoUrl,
			@JsonField("readCount") int readCount,
			@JsonField("smallImageUrl") String smallImageUrl,
			@JsonField("soundUrl") String soundUrl, @JsonField("userId") long userId,
			@JsonField("withFriends") String withFriends) {
		this.commentCount = commentCount;
		this.createTime = createTime;
		this.description = description;
		this.feedId = feedId;
		this.largeImageUrl = largeImageUrl;
		this.likeCount = likeCount;
		this.imageUrl = imageUrl;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.readCount = readCount;
		this.smallImageUrl = smallImageUrl;
		this.soundUrl = soundUrl;
		this.userId = userId;
		this.withFriends = withFriends;
		this.isPrivacy = isPrivacy;
		this.duration = duration;
		this.isLiked = isLiked;
	}

	/**
	 * Reads values back in exactly the order writeToParcel writes them. The Parcel holds no field
	 * names, so any field added, removed or moved in one method must change at the same position
	 * in the other, or every later value lands in the wrong field. Booleans travel as ints, and
	 * any nonzero int restores true.
	 */
	public Feed(Parcel in) {
		feedId = in.readLong();
		userId = in.readLong();
		description = in.readString();
		withFriends = in.readString();
		if (in.readInt() == 0) {
			isPrivacy = false;
		} else {
			isPrivacy = true;
		}
		createTime = in.readLong();
		nickName = in.readString();
		photoUrl = in.readString();
		soundUrl = in.readString();
		commentCount = in.readInt();
		readCount = in.readInt();
		likeCount = in.readInt();
		smallImageUrl = in.readString();
		imageUrl = in.readString();
		largeImageUrl = in.readString();
		duration = in.readLong();
		if (in.readInt() == 0) {
			isLiked = false;
		} else {
			isLiked = true;
		}

	}

	/**
	 * Returns 0 because none of the written values is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Compares only feedId, so two Feeds with the same id but a different likeCount or description
	 * are equal. Comparing with itself keeps the initial true; null and other types give false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this == o) {
			// do nothing
		} else if (o == null || !(o instanceof Feed)) {
			result = false;
		} else {
			result = (((Feed) o).feedId == feedId);
		}

		return result;
	}

	@Override
	public long getPlayableDuration() {
		return duration;
	}

	/**
	 * Joins the download directory path with the per-feed file name. If that file exists and is
	 * readable, its path becomes the URI, with no scheme; otherwise soundUrl is parsed. Any
	 * exception, such as URI.create on a null or malformed soundUrl, is printed and null is
	 * returned.
	 */
	@Override
	public URI getPlayableUri() {
		URI playableURI = null;
		try {
			String localFilePath = StoragePaths
					.getDirectoryPath(DirectoryType.DOWNLOAD_AUDIO)
					+ AudioFileNames.feedAudioFileName(feedId);
			File localFilePathFile = new File(localFilePath);
			if (localFilePathFile.exists() && localFilePathFile.canRead()) {
				playableURI = URI.create(localFilePath);
			} else {
				playableURI = URI.create(soundUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playableURI;
	}

	/**
	 * Long.hashCode XORs the high and low 32 bits of feedId: 5 gives 5, and 4294967297 (high 1,
	 * low 1) gives 0. Equal ids always give equal hashes, which matches equals.
	 */
	@Override
	public int hashCode() {
		final Long feedUniqueId = feedId;
		return feedUniqueId.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("Feed [");
		result.append("feedId=");
		result.append(feedId);
		result.append(", ");
		result.append("user_id=");
		result.append(userId);
		result.append(", ");
		result.append("description=");
		result.append(description);
		result.append(", ");
		result.append("withFrineds=");
		result.append(withFriends);
		result.append(", ");
		result.append("isPrivacy=");
		result.append(isPrivacy);
		result.append(", ");
		result.append("createTime=");
		result.append(createTime);
		result.append(", ");
		result.append("nickName=");
		result.append(nickName);
		result.append(", ");
		result.append("photoUrl=");
		result.append(photoUrl);
		result.append(", ");
		result.append("soundUrl=");
		result.append(soundUrl);
		result.append(", ");
		result.append("commentCount=");
		result.append(commentCount);
		result.append(", ");
		result.append("readCount=");
		result.append(readCount);
		result.append(",");
		result.append("like=");
		result.append(isLiked);
		result.append(", ");
		result.append("likeCount=");
		result.append(likeCount);
		result.append(", ");
		result.append("smallImageUrl=");
		result.append(smallImageUrl);
		result.append(", ");
		result.append("imageUrl=");
		result.append(imageUrl);
		result.append(", ");
		result.append("largeImageUrl=");
		result.append(largeImageUrl);
		result.append(", ");
		result.append("duration=");
		result.append(duration);
		result.append("]");

		return result.toString();
	}

	/**
	 * The flags argument is ignored. The write order here defines the layout that Feed(Parcel)
	 * reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(feedId);
		dest.writeLong(userId);
		dest.writeString(description);
		dest.writeString(withFriends);
		if (isPrivacy) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		dest.writeLong(createTime);
		dest.writeString(nickName);
		dest.writeString(photoUrl);
		dest.writeString(soundUrl);
		dest.writeInt(commentCount);
		dest.writeInt(readCount);
		dest.writeInt(likeCount);
		dest.writeString(smallImageUrl);
		dest.writeString(imageUrl);
		dest.writeString(largeImageUrl);
		dest.writeLong(duration);
		if (isLiked) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}

	}

	/**
	 * Android finds this public static field by name when rebuilding a Feed from a Parcel. The
	 * work is handed to FeedCreator.
	 */
	public static final Parcelable.Creator<Feed> CREATOR = new FeedCreator();

}
