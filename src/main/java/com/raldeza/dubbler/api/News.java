/*
 * Holds one notification item from the server. The type field holds one of the TYPE codes, and the
 * remaining fields give the user it belongs to, the sender, the source object and the text. The
 * JSON constructor turns the integer isRead into a boolean; the no-argument constructor leaves
 * every field at its default.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class News {
	/**
	 * Codes stored in type. No constant here uses 10, and the constructor stores any received code
	 * unchanged, so an unlisted value passes through as is.
	 */
	public static final int TYPE_FOLLOW = 0;
	public static final int TYPE_FB_TW_JOIN = 1;
	public static final int TYPE_FOLLOW_LIKE = 2;
	public static final int TYPE_NORMAL_LIKE = 3;
	public static final int TYPE_FOLLOW_COMMENT = 4;
	public static final int TYPE_NORMAL_COMMENT = 5;
	public static final int TYPE_FOLLOW_REPLY = 6;
	public static final int TYPE_FOLLOW_AT = 7;
	public static final int TYPE_NORMAL_AT = 8;
	public static final int TYPE_SYSTEM = 9;
	public static final int TYPE_DUB_REMOVE = 12;
	public static final int  TYPE_NORMAL_REPLY = 11;
	public static final int  TYPE_SYSTEM_REPLY = 13;


	
	
	public long id;
	public int type;
	public long userId;
	public long createTime;
	public long sourceId;
	public boolean isRead;
	
	public String content;
	public long fromId;
	public String fromPhotoUrl;
	public long feedOwnerId;

	/**
	 * Leaves numbers at 0, isRead false and strings null, for callers that fill fields by hand.
	 */
	public News() {

	}

	/**
	 * The message text arrives under the JSON key body and is stored in content.
	 */
	@JsonConstructor
	public News(@JsonField("id") long id, 
			@JsonField("type") int type,
			@JsonField("userId") long userId, 
			@JsonField("createTime") long createTime,
			@JsonField("sourceId") long sourceId,
			@JsonField("isRead")int isRead, 
			@JsonField("body") String content,
			@JsonField("fromId") long fromId,
			@JsonField("fromPhotoUrl") String fromPhotoUrl, 
			@JsonField("feedOwnerId") long feedOwnerId) {
		this.id = id;
		this.type = type;
		this.userId = userId;
		this.createTime = createTime;
		this.sourceId = sourceId;
		// Only exactly 1 counts as read: 0 gives false, and so would 2 or -1.
		this.isRead = isRead == 1;
		this.content = content;
		this.fromId = fromId;
		this.fromPhotoUrl = fromPhotoUrl;
		this.feedOwnerId =feedOwnerId;
	}

	

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("News ");
		result.append("[");
		result.append("id=");
		result.append(id);
		result.append(", ");
		result.append("type=");
		result.append(type);
		result.append(", ");
		result.append("userId=");
		result.append(userId);
		result.append(", ");
		result.append("createTime=");
		result.append(createTime);
		result.append(", ");
		result.append("sourceId=");
		result.append(sourceId);
		result.append(", ");
		result.append("isRead=");
		result.append(isRead);
		result.append(", ");
		result.append("content=");
		result.append(content);
		result.append(", ");
		result.append("fromId=");
		result.append(fromId);
		result.append(", ");
		result.append("fromPhotoUrl=");
		result.append(fromPhotoUrl);
		result.append(", ");
		result.append("feedOwnerId=");
		result.append(feedOwnerId);
		result.append("]");

		return result.toString();
	}
}
