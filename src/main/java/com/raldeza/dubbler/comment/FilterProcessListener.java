/*
 * Processing callback for FilterFragment. At start it prepares playback and the progress bar, it
 * streams each processed chunk to the audio player, and at finish or on error it resets playback
 * and the UI. UI updates go through runOnUiThread and only while the fragment is attached.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.audio.AudioPlayer;
import com.raldeza.dubbler.filter.ProcessListener;

class FilterProcessListener implements ProcessListener
{
	final FilterFragment fragment;

	FilterProcessListener(FilterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onStart2()
	{
		fragment.logDebug("[[onStartProcessing]]>>>>>>>>");
		// A new track is made for each run, because onFinish and onError release it.
		AudioPlayer.getInstance().initTrack();
		fragment.duration = fragment.getPcmDuration();
		fragment.showLoading();

		if (fragment.getActivity() != null)
		{
			fragment.getActivity().runOnUiThread(new ProgressMaxRunnable(this));
		}
	}

	/**
	 * Releases the track and hides the loading indicator, but leaves isPlaying and the play icon
	 * as they were.
	 */
	@Override
	public void onError(int errorCode)
	{
		AudioPlayer.getInstance().release();
		fragment.hideLoading();
		fragment.logDebug("[[onError]]>>>>>>>>");
	}

	@Override
	public void onProgress(int progress, byte[] data, int dataSize)
	{
		if (fragment.getActivity() != null)
		{
			fragment.getActivity().runOnUiThread(new ProgressUpdateRunnable(this, progress));
		}

		// Audio is written whether or not the fragment is attached; only the UI update depends on
		// the activity.
		fragment.feedPcm(data, 0, dataSize);
	}

	@Override
	public void onFinish()
	{
		fragment.logDebug("[[onComplete]]>>>>>>>>");
		AudioPlayer.getInstance().release();
		fragment.hideLoading();
		fragment.isPlaying = false;

		if (fragment.getActivity() != null)
		{
			fragment.getActivity().runOnUiThread(new ProcessCompleteRunnable(this));
		}
	}
}
