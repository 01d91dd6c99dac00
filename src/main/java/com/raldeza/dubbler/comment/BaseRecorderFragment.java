/*
 * Owns one AudioRecorder per fragment, created in onCreate and released and set to null in
 * onDestroy, after which recorder calls are skipped and isRecording and startRecording return
 * false. Subclasses start, stop or cancel recording and register Handlers on the recorder. Each of
 * these changes copies recorder.isRecording() into UserPreferences and reports to the host
 * activity, which must implement MessageCallback or the casts throw ClassCastException. The
 * current PCM path survives recreation through the saved-instance bundle.
 */
package com.raldeza.dubbler.comment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.raldeza.dubbler.filter.AudioRecorder;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AudioUtils;
import com.raldeza.dubbler.utils.RecordException;

public class BaseRecorderFragment extends android.support.v4.app.Fragment {
	private AudioRecorder recorder = null;
	private String pcmFile = null;
	/**
	 * True from cancelRecording until the next startRecording or stopRecording, so isCancelled can
	 * tell a cancel apart from a normal stop.
	 */
	private boolean cancelled = false;
	/**
	 * Assigned in onActivityCreated; startRecording dereferences it, so it must only be called
	 * after that callback has run.
	 */
	private AudioManager audioManager = null;

	private void logError(String message) {
		if (!TextUtils.isEmpty(message)) {
			AppLogger.error(BaseRecorderFragment.class.getSimpleName(), message);
		}
	}

	protected void attachHandler(Handler handler) {
		if (recorder == null || handler == null) {
			return;
		}

		recorder.addHandler(handler);
	}

	protected boolean isRecording() {
		return recorder != null ? recorder.isRecording() : false;
	}

	protected String getPcmFile() {
		return pcmFile;
	}

	protected void detachHandler(Handler handler) {
		if (recorder == null || handler == null) {
			return;
		}

		recorder.removeHandler(handler);
	}

	protected boolean startRecording() {
		if (recorder == null) {
			return false;
		}

		cancelled = false;

		String fileName = System.currentTimeMillis() + ".dubpcm";
		try {
			// Raises the voice-call stream to its maximum when it is below it, showing the system
			// volume UI; for example a maximum of 7 with volume 4 sets it to 7, while a volume
			// already at 7 is left alone.
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			if (max > audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)) {
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, AudioManager.FLAG_SHOW_UI);
			}

			if (recorder != null) {
				recorder.start(fileName);
				UserPreferences.getInstance().setRecording(recorder.isRecording());
				// pcmFile is replaced only after start returns without throwing, so a failed start
				// leaves the earlier path in place.
				pcmFile = AudioUtils.getPcmPath("dubpcm", fileName);
				if (getActivity() != null) {
					((MessageCallback) getActivity()).showError(pcmFile);
				}
			} else {
				UserPreferences.getInstance().setRecording(false);
				return false;
			}
		} catch (RecordException e) {
			// A RecordException is reported with tip code 1 and logged, and an
			// IllegalStateException with tip code 4 and no log; both return false without touching
			// the preferences flag.
			if (getActivity() != null) {
				((MessageCallback) getActivity()).showTip(pcmFile, 1);
			}
			logError("startRecording>>>> SdcardNotAvailable");
			return false;
		} catch (IllegalStateException stateException) {
			if (getActivity() != null) {
				((MessageCallback) getActivity()).showTip(pcmFile, 4);
			}
			return false;
		}

		return true;
	}

	protected void stopRecording() {
		// Unlike cancelRecording, this clears the flag and notifies onShow even when the recorder
		// is already null.
		cancelled = false;
		logError("[[recordingRecording]]>>>>>>>");
		if (recorder != null) {
			recorder.stop();
			UserPreferences.getInstance().setRecording(recorder.isRecording());
		}
		if (getActivity() != null) {
			((MessageCallback) getActivity()).onShow();
		}
	}

	protected void cancelRecording() {
		cancelled = true;
		logError("[[cancelRecording]]>>>>>>>");
		if (recorder != null) {
			recorder.stop();
			UserPreferences.getInstance().setRecording(recorder.isRecording());
			if (getActivity() != null) {
				((MessageCallback) getActivity()).onHide();
			}
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recorder = new AudioRecorder();
		if (savedInstanceState != null) {
			pcmFile = savedInstanceState.getString("pcm_file");
		}
	}

	@Override
	public void onDestroy() {
		if (recorder != null) {
			recorder.releaseRecord();
			recorder = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pcm_file", pcmFile);
	}
}
