/*
 * Callback that receives a progress code for an item id, with an optional payload.
 */
package com.raldeza.dubbler.ugcpublish;

public interface FeedProgressListener 
{
	void onProgress(long id, int progress, Object data);
}
