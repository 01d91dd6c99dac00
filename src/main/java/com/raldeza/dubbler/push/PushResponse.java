package com.raldeza.dubbler.push;

import com.c.a.a.c.d;
import com.c.a.a.c.f;

import java.util.Arrays;

public class PushResponse
{
	public int unReadCount;
	public PushResponseItem[] items;

	@d
	public PushResponse(@f(a = "unreadCount") int unReadCount, @f(a = "msgs") PushResponseItem[] items)
	{
		this.unReadCount = unReadCount;
		this.items = items;
	}

	@Override
	public String toString()
	{
		// Arrays.toString prints "null" when items is null, so this never throws.
		return "PushResponse [unReadCount=" + unReadCount + ", items=" + Arrays.toString(items) +  "]";
	}
}
