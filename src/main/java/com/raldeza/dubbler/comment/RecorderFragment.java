/*
 * Shows the voice recording screen and ties the recording lifecycle to the fragment lifecycle.
 * onResume attaches a RecorderHandler and starts the ProgressHandler bar. If no PCM file exists
 * yet, it starts recording after a 200 ms delay on the main-thread startHandler. onPause detaches
 * the handler, drops pending starts and cancels an active recording. RecorderHandler receives
 * level and elapsed-time messages, calls updateLevel and stops recording at 60 seconds, while a
 * tap on the record button stops it early.
 */
package com.raldeza.dubbler.comment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.NotificationHelper;

public class RecorderFragment extends BaseRecorderFragment implements View.OnClickListener {
	
	private int maxLevel = 0;
	ProgressBar progressBar = null;
	ImageView recordButton = null;
	ImageView animView = null;
	TextView hintView = null;
	public boolean talkMode = false;
	public boolean recording = false;
	int maxElapsed = 0;
	NotificationHelper notifier = null;
	Handler progressHandler = null;
	int progress = 0;
	int maxDuration;
	private Dialog dialog = null;
	
	/**
	 * Clamps the level to maxLevel and turns it into a fraction for AnimationFrameRunnable, which
	 * is posted with runOnUiThread. Level 100 with maxLevel 200 gives 0.5, the fifth frame. Zero
	 * or negative levels change nothing. Before onCreateView sets maxLevel, any level clamps to 0
	 * and the division is skipped.
	 */
	void updateLevel(int level) {
		if (level > maxLevel) {
			level = maxLevel;
		}
		if (level > 0) {
			float progress = (float) level / maxLevel;
			if (getActivity() != null) {
				getActivity().runOnUiThread(new AnimationFrameRunnable(this, progress));
			}
		}
	}
	
	private void logError(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			AppLogger.error("RecorderFragment", msg);
		}
	}
	
	/**
	 * The dialog is kept in a field so onDestroyView can dismiss it. Delete finishes the activity,
	 * and cancel does nothing.
	 */
	public void showCancelDialog() {
		if (getActivity() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.widget_message_cancel);
			builder.setPositiveButton(R.string.publisher_recording_alert_delete, new DeleteConfirmListener(this));
			builder.setNegativeButton(R.string.publisher_recording_alert_cancel, new CancelConfirmListener(this));
			dialog = builder.create();
			dialog.show();
		}
	}
	  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Plays the record-begin sound once the activity exists; getActivity is used here without
		// a null check.
		notifier = NotificationHelper.getInstance(getActivity().getApplicationContext());
		notifier.playRecordBegin();
	}
	
	@Override
	public void onClick(View v) {
		// The button only stops recording. It starts disabled, and RecorderHandler enables it on
		// the first level update.
		if (isRecording()) {
			logError("[[StopRecording]]>>>>>>>>>>");
			stopRecording();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			talkMode = getArguments().getBoolean("talk_mode");
		}
		RelativeLayout frag = (RelativeLayout) inflater.inflate(R.layout.publisher_recorder_frag, container, false);
        progressBar = (ProgressBar) frag.findViewById(R.id.record_pgb);
        // 600 steps at 100 ms each gives a 60-second bar, matching the 60-second auto stop in
        // RecorderHandler.
        maxDuration = 600;
        progressBar.setMax(maxDuration);
        progressHandler = new ProgressHandler(this);
        recordButton = (ImageView)frag.findViewById(R.id.record_btn);
        recordButton.setEnabled(false);
        animView = (ImageView) frag.findViewById(R.id.publisher_record_anim);
        hintView = (TextView) frag.findViewById(R.id.publisher_recorder_hint);
        recordButton.setOnClickListener(this);
        // Upper bound for peak levels in updateLevel; higher peaks are clamped to it.
        maxLevel = 200;
		logError("[[onCreateView]]");
		return frag;
	}
	
	@Override
	public void onDestroy() {
		if (getActivity() != null) {
			// Drops any delayed start so ResumeRecordRunnable cannot run after the fragment is
			// destroyed.
			startHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
	  super.onPause();
	  // Detaching first stops recorder messages from reaching the paused fragment. Clearing
	  // startHandler keeps a pending delayed start from firing after the pause.
	  detachHandler(recorderHandler);
	  startHandler.removeCallbacksAndMessages(null);
      if (isRecording()) {
    	  cancelRecording();
      } 
      
      logError("<========== onPause ");
	}
	  
	@Override
	public void onResume() {
		super.onResume();
		attachHandler(recorderHandler);

		// Resets the highest elapsed second so the remaining-time hint starts over.
		maxElapsed = 0;
		logError("[[StartRecording]]>>>>>>>>>>");
		// progress is not reset here, so the bar continues from its current value. Once that value
		// equals maxDuration, the first message hides the bar.
		progressHandler.sendEmptyMessage(0);

		if (getActivity() != null) {
			// With no PCM file yet, a fresh recording starts after 200 ms. If a file already
			// exists, the fragment stops recording instead of starting again.
			if (getPcmFile() == null) {
				startHandler.removeCallbacksAndMessages(null);
				startHandler.postDelayed(new ResumeRecordRunnable(this), 200L);
			} else {
				stopRecording();
			}
		}
	    
	    logError("==========> onResume ");
	}
	
	/**
	 * Created with the fragment, so the same handler instance is attached in onResume and detached
	 * in onPause.
	 */
	private Handler recorderHandler = new RecorderHandler(this);
	private Handler startHandler = new Handler(Looper.getMainLooper());

}
