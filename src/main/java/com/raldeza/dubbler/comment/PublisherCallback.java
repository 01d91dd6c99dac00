/*
 * Contract for the filter screen's host activity; the fragments cast getActivity() to it.
 */
package com.raldeza.dubbler.comment;

public interface PublisherCallback
{
	public void onAnimationFinished();

	public void publishEffect(String pcmFilePath, int pcmDuration, String effectCategory, int effectPos);
}
