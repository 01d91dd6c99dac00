/*
 * Base fragment that runs a sound effect over a PCM file and plays the result. onCreate reads the
 * file path, effect category, duration and position from the arguments. onActivityCreated builds
 * the AudioProcessor and resolves the effect, and startProcessing passes the effect, file and
 * callback to that processor. Processed bytes reach playback through feedPcm, which writes to the
 * shared AudioPlayer singleton; its track is initialised in onStart and released in onStop. The
 * processor exists only between onActivityCreated and onDestroyView, so processing calls belong in
 * that span.
 */
package com.raldeza.dubbler.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.raldeza.dubbler.audio.AudioPlayer;
import com.raldeza.dubbler.filter.AudioProcessor;
import com.raldeza.dubbler.filter.EffectException;
import com.raldeza.dubbler.filter.ProcessListener;
import com.raldeza.dubbler.filter.effect.BaseEffect;
import com.raldeza.dubbler.filter.effect.EffectManager;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AudioUtils;
import com.raldeza.dubbler.utils.InCallManager;

import java.io.FileNotFoundException;

public class BaseFilterFragment extends Fragment
{

	private String effectCategory = null;

	/**
	 * Taken from AudioPlayer's buffer size in onActivityCreated and passed to the AudioProcessor
	 * constructor.
	 */
	private int sessionId = 0;

	private AudioProcessor processor = null;

	/**
	 * The effect that startProcessing runs; startProcessing looks it up again from effectCategory
	 * whenever a category is set.
	 */
	private BaseEffect effect = null;

	private int effectPos = 0;

	/**
	 * Source file from the 'pcm_file_path' argument; startProcessing does nothing while it is
	 * null.
	 */
	private String pcmFilePath = null;

	/**
	 * Read from the arguments, or measured from the file when that value is 0. A successful
	 * startProcessing overwrites it with the value returned by the processor.
	 */
	private int pcmDuration = 0;

	private ProcessListener callback = null;

	/**
	 * Created lazily by showLoading and released by hideLoading, so each show/hide pair gets a new
	 * instance.
	 */
	private InCallManager loadingIndicator = null;

	private void releaseLoadingIndicator()
	{
		if (loadingIndicator != null)
		{
			loadingIndicator.release();
			loadingIndicator = null;
		}
	}

	/**
	 * Drops null or empty messages and logs the rest through AppLogger.error under this class's
	 * tag.
	 */
	private void logDebug(String msg)
	{
		if (!TextUtils.isEmpty(msg))
		{
			AppLogger.error("BaseFilterFragment", msg);
		}
	}

	protected void setEffect(BaseEffect e)
	{
		this.effect = e;
	}

	protected void setCallback(ProcessListener cb)
	{
		this.callback = cb;
	}

	protected void setEffectCategory(String name)
	{
		this.effectCategory = name;
	}

	protected void feedPcm(byte[] data, int offset, int size)
	{
		AudioPlayer.getInstance().write(data, offset, size);
	}

	/**
	 * A non-empty category wins over an effect given to setEffect, because the effect is looked up
	 * again here. A missing file or a failed effect creation is only logged, pcmDuration keeps its
	 * old value, and the caller gets no signal.
	 */
	protected void startProcessing(int startMs)
	{
		if (!TextUtils.isEmpty(effectCategory) && this.getActivity() != null)
		{
			effect = EffectManager.getInstance(this.getActivity()).getEffect(effectCategory);
		}

		if (effect != null && this.getPcmFilePath() != null)
		{
			logDebug("[[startProcessing]]>>>>>>Current Effect: " + effect.getName());
			try
			{
				// startMs is the start offset; the callback receives the start, progress, error
				// and finish events of this run.
				pcmDuration = processor.start(effect, this.getPcmFilePath(), startMs, callback);
			}
			catch (FileNotFoundException e)
			{
				logDebug("[[startProcessing]]>>>>" + e.getMessage());
			}
			catch (EffectException e)
			{
				logDebug("[[FilterCreationException]]>>>>" + e.getMessage());
			}
		}
	}

	public String getPcmFilePath()
	{
		return pcmFilePath;
	}

	protected void setEffectPos(int pos)
	{
		this.effectPos = pos;
	}

	/**
	 * Acts only while the processor is running, so repeated calls, or calls before
	 * onActivityCreated, do nothing.
	 */
	protected void stopProcessing()
	{
		if (processor != null && processor.isRunning())
		{
			processor.stop();
			hideLoading();
		}
	}

	protected String getEffectCategory()
	{
		// Falls back lazily to the manager's default name when no category was given; it stays
		// null while the fragment is detached.
		if (effectCategory == null && this.getActivity() != null)
		{
			effectCategory = EffectManager.getInstance(this.getActivity()).getDefaultName();
		}
		return effectCategory;
	}

	protected int getEffectPos()
	{
		return this.effectPos;
	}

	protected int getPcmDuration()
	{
		return pcmDuration;
	}

	protected void showLoading()
	{
		// Without an activity no indicator can be built, and start is then skipped.
		if (loadingIndicator == null && this.getActivity() != null)
		{
			loadingIndicator = new InCallManager(this.getActivity());
		}
		if (loadingIndicator != null)
		{
			loadingIndicator.start();
		}
	}

	protected void hideLoading()
	{
		// stop runs before release; releaseLoadingIndicator also nulls the field, so the next
		// showLoading creates a new indicator.
		if (loadingIndicator != null)
		{
			loadingIndicator.stop();
		}

		releaseLoadingIndicator();
	}

	protected void releaseProcessor()
	{
		if (processor != null)
		{
			processor.releaseFilter();
			processor = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		this.sessionId = AudioPlayer.getInstance().getBufferSize();
		this.processor = new AudioProcessor(this.getActivity(), sessionId);

		// A category from the arguments is kept; otherwise the default is used, so an effect is
		// resolved before any user selection.
		if (effectCategory == null)
		{
			effectCategory = EffectManager.getInstance(this.getActivity()).getDefaultName();
		}

		effect = EffectManager.getInstance(this.getActivity()).getEffect(effectCategory);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getArguments() != null)
		{
			this.pcmFilePath = getArguments().getString("pcm_file_path");
			this.effectCategory = getArguments().getString("effect_category");
			this.pcmDuration = getArguments().getInt("pcm_duration");
			this.effectPos = getArguments().getInt("effect_pos");

			// getInt returns 0 for a missing 'pcm_duration' key, so a missing argument also leads
			// to measuring the file.
			if (pcmDuration == 0)
			{
				pcmDuration = AudioUtils.getDuration(pcmFilePath);
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		// The indicator and the processor are released together with the view, before the
		// superclass call.
		releaseLoadingIndicator();
		releaseProcessor();
		super.onDestroyView();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Each onStart initialises a track, and onStop releases it, keeping the two calls paired.
		AudioPlayer.getInstance().initTrack();
	}

	@Override
	public void onStop()
	{
		AudioPlayer.getInstance().release();
		super.onStop();
	}
}
