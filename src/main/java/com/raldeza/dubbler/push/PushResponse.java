/*
 * Holds a parsed push reply: the JSON key unreadCount fills the unread count, and msgs fills the
 * array of message items.
 */
package com.raldeza.dubbler.push;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

import java.util.Arrays;

public class PushResponse
{
	public int unReadCount;
	public PushResponseItem[] items;

	@JsonConstructor
	public PushResponse(@JsonField("unreadCount") int unReadCount, @JsonField("msgs") PushResponseItem[] items)
	{
		this.unReadCount = unReadCount;
		this.items = items;
	}

	@Override
	public String toString()
	{
		// Arrays.toString prints each item through its own toString, and prints "null" when the
		// array is null.
		return "PushResponse [unReadCount=" + unReadCount + ", items=" + Arrays.toString(items) +  "]";
	}
}
