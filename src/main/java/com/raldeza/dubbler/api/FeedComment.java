/*
 * Holds one comment on a feed, either recorded audio or text as told by commentType, filled from
 * JSON by the tagged constructor. Like Feed, it acts as a Playable that prefers a downloaded audio
 * file over its remote URL, and its equality and hash rest only on feedCommentId. Unlike Feed, it
 * is not Parcelable.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.raldeza.dubbler.model.sound_player.Playable;
import com.raldeza.dubbler.utils.AudioFileNames;
import com.raldeza.dubbler.utils.DirectoryType;
import com.raldeza.dubbler.utils.StoragePaths;

import java.io.File;
import java.net.URI;

public class FeedComment implements Playable{
	
	/**
	 * Values expected in commentType. The constructor stores whatever int arrives, without
	 * checking it against these.
	 */
	public final static int TYPE_SOUND = 1;
	public final static int TYPE_TEXT = 2;
		
	public int commentType;

	public String commentText;
	
	public String voiceCommentContentUrl;

	public long commentUserId;

	public String commentUserName;

	public String userHeadUrl; 

	public long feedCommentId;

	public int duration;

	public long addTime;
	
	public String replyToNickname;

	/**
	 * JSON keys differ from most field names: for example, voiceCommentUrl fills
	 * voiceCommentContentUrl, commentId fills feedCommentId, and createTime fills addTime.
	 */
	@JsonConstructor
	public FeedComment(
            @JsonField("voiceCommentUrl") String voiceCommentContentUrl,
			@JsonField("commenterUserId") long commentUserId,
			@JsonField("commenterNickname") String commentUserName,
			@JsonField("commenterPhotoUrl") String userHeadUrl,
			@JsonField("commentId") long feedCommentId,
			@JsonField("duration") int duration,
			@JsonField("createTime") long addTime,
			@JsonField("replyToNickname") String replyToNickname,
			@JsonField("commentType") int commentType,
			@JsonField("textComment") String commentText) {
		this.voiceCommentContentUrl = voiceCommentContentUrl;
		this.commentUserId = commentUserId;
		this.commentUserName = commentUserName;
		this.userHeadUrl = userHeadUrl;
		this.feedCommentId = feedCommentId;
		this.duration = duration;
		this.addTime = addTime;
		this.replyToNickname = replyToNickname;
		this.commentType = commentType;
		this.commentText = commentText;
	}

	/**
	 * Two comments are equal when their feedCommentId values match, whatever their text or type.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this == o) {
			// do nothing
		} else if (o == null || !(o instanceof FeedComment)) {
			result = false;
		} else {
			result = (((FeedComment) o).feedCommentId == feedCommentId);
		}

		return result;
	}

	/**
	 * The int duration is widened to long to meet the Playable signature.
	 */
	@Override
	public long getPlayableDuration() {
		return duration;
	}

	/**
	 * Looks for a readable local file named from feedCommentId in the download audio directory and
	 * otherwise parses voiceCommentContentUrl. When that URL is null, as a text comment may have,
	 * URI.create throws, the exception is printed and null is returned.
	 */
	@Override
	public URI getPlayableUri() {
		URI playableURI = null;
		try {
			String localFilePath = StoragePaths
					.getDirectoryPath(DirectoryType.DOWNLOAD_AUDIO)
					+ AudioFileNames.commentAudioFileName(feedCommentId);
			File localFilePathFile = new File(localFilePath);
			if (localFilePathFile.exists() && localFilePathFile.canRead()) {
				playableURI = URI.create(localFilePath);
			} else {
				playableURI = URI.create(voiceCommentContentUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playableURI;
	}

	/**
	 * Hashes feedCommentId through Long.hashCode, so ids equal under equals always hash alike.
	 */
	@Override
	public int hashCode() {
		final Long feedUniqueId = feedCommentId;
		return feedUniqueId.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("FeedComment [");
		result.append("voiceCommentContentUrl=");
		result.append(voiceCommentContentUrl);
		result.append(", ");
		result.append("commentUserId=");
		result.append(commentUserId);
		result.append(", ");
		result.append("userHeadUrl=");
		result.append(userHeadUrl);
		result.append(", ");
		result.append("feedCommentId=");
		result.append(feedCommentId);
		result.append(", ");
		result.append("duration=");
		result.append(duration);
		result.append(", ");
		result.append("addTime=");
		result.append(addTime);
		result.append(",");
		result.append("commentType=");
		result.append(commentType);
		result.append(",");
		result.append("commentText");
		result.append(commentText);				
		result.append("]");

		return result.toString();
	}

}
