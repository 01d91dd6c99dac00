/*
 * Holds one pushed message built from JSON. The keys id, fromId and fromPhoto fill msg_id, from_id
 * and fromPhotoUrl, while type, srcId, time and content fill fields of the same name.
 */
package com.raldeza.dubbler.push;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class PushResponseItem
{

	public long msg_id;
	public int type;
	public long from_id;
	public long srcId;
	public long time;
	public String content;
	public String fromPhotoUrl;

	@JsonConstructor
	public PushResponseItem(@JsonField("id") long msg_id, @JsonField("type") int type, @JsonField("fromId") long from_id,
			@JsonField("srcId") long srcId, @JsonField("time") long time, @JsonField("content") String content,
			@JsonField("fromPhoto") String fromPhotoUrl)
	{
		this.msg_id = msg_id;
		this.type = type;
		this.from_id = from_id;
		this.time = time;
		this.content = content;
		this.srcId = srcId;
		this.fromPhotoUrl = fromPhotoUrl;
	}

	@Override
	public String toString()
	{
		return "PushResponse [msg_id=" + msg_id + ", type=" + type + ", from_id=" + from_id + ", time=" + time
				+ ", content=" + content + ", fromPhotoUrl=" + fromPhotoUrl + ", srcId=" + srcId + "]";
	}
}
