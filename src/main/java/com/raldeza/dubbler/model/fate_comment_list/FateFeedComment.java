/*
 * Holds a comment published from this device as a FeedComment. It keeps its own playable path,
 * duration and state, and the playable getters answer from those fields. Identity rests on fateId
 * alone, so two instances built from the same publish item match in equals, hashCode, contains and
 * indexOf whatever their state.
 */
package com.raldeza.dubbler.model.fate_comment_list;

import com.raldeza.dubbler.api.FeedComment;

import java.net.URI;

public class FateFeedComment extends FeedComment{
	public CommentState state;
	public long fateId;
	
	public String playablePath;
	public long duration;
	public long feedId;
	public long createTime;
	public String description;

	public long commentId = 0;
	public FateFeedComment(long fateId,
			CommentState fateState,
			int type,
			String playableUri,
			long duration,
			long position,
			long time,
			String text,
			long audioSourceid,
			String source,
                        long commentId) {
		// The superclass gets fixed empty and zero values except for the audio source id, source
		// and type; the other values live in this class's own fields.
		super("", audioSourceid, "", "", 0L, 0, 0L, source, type, "");
		this.commentId = commentId;
		this.fateId = fateId;
		this.state = fateState;
		this.playablePath = playableUri;
		this.duration = duration;
		this.feedId = position;
		this.createTime = time;
		this.description = text;
	}

	@Override
	public URI getPlayableUri() {
		URI uri = null;
		try {
			// URI.create throws on a null or malformed path, and the catch turns that into a null
			// return.
			uri = URI.create(playablePath); 
		} catch (Exception e) {
		}
		return uri;
	}

	@Override
	public long getPlayableDuration() {
		return duration;
	}
	

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(this == o) {
			result = true;
		} else if(o instanceof FateFeedComment) {
			result = ((FateFeedComment)o).fateId == this.fateId;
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
	 
}
