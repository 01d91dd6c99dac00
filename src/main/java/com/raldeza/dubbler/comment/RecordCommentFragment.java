/*
 * Runs the voice-comment recording screen on top of BaseRecorderFragment. onResume attaches
 * RecordProgressHandler, starts the progress bar ticking through RecordCommentProgressHandler and
 * schedules StartRecordingRunnable after 200 ms. onPause detaches the handler, drops a pending
 * start and cancels an active recording. Recorder level messages reach updateProgress, which posts
 * RecordCommentAnimationFrameRunnable to choose a meter frame, while elapsed seconds drive the
 * countdown hint and the stop at 60 s. The text button opens a confirmation dialog whose choice
 * RecordDialogClickListener carries out.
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
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.NotificationHelper;

public class RecordCommentFragment extends BaseRecorderFragment implements View.OnClickListener {
    ImageView recordButton = null;
    ImageView animationView = null;
    int maxProgress = 0;
    /**
     * Stays 0 until onCreateView sets it, and while it is 0 every level clamps to 0, so
     * updateProgress draws nothing.
     */
    private int maxLevel = 0;
    TextView hintText = null;
    private View textButton = null;
    ProgressBar progressBar = null;
    /**
     * Highest elapsed second seen so far; RecordProgressHandler rewrites the countdown hint only
     * when this value advances.
     */
    int recordedSeconds = 0;
    
    NotificationHelper notificationHelper = null;
    
    Handler progressHandler = null;
    int progressCount = 0;
    
    private Dialog alertDialog = null;
    /**
     * Set by RecordDialogClickListener and read by RecordAnimationListener, which finishes the
     * activity at animation end.
     */
    boolean finishAfterAnim = false;

    private Handler messageHandler = new RecordProgressHandler(this);

    /**
     * Used only for the delayed start, so onPause and onDestroy can drop a start that has not run
     * yet.
     */
    private final Handler startHandler = new Handler(Looper.getMainLooper());
    
    Animation.AnimationListener animationListener = new RecordAnimationListener(this);

    void logError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            AppLogger.error("ComRecorderFragment", msg);
        }
    }

    void updateProgress(int audioLevel) {
    	// Clamping keeps the fraction at or below 1; a level of 0 or less leaves the current frame
    	// unchanged.
    	if(audioLevel > maxLevel){
    		audioLevel = maxLevel;
    	}
    	
    	if(audioLevel > 0){
	    	float v = (float)audioLevel /(float)maxLevel;
	    	
	    	if(getActivity() != null){
	    		getActivity().runOnUiThread(new RecordCommentAnimationFrameRunnable(this, v));
	    	}
    	}
    }
    
    /**
     * show delete alert dialog
     */
    public boolean showDeleteAlert(int deleteType) {
        // Offered only while recording and attached; the return value tells whether the dialog was
        // shown. deleteType is both the message text and the key RecordDialogClickListener uses to
        // choose its action.
        if (isRecording() && getActivity() != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage(deleteType);
            dialogBuilder.setPositiveButton(R.string.publisher_recording_alert_delete, new RecordDialogClickListener(this, deleteType));

            dialogBuilder.setNegativeButton(R.string.publisher_recording_alert_cancel, new EmptyDialogClickListener(this));

            // Kept so onDestroyView can dismiss the dialog along with the view.
            alertDialog = dialogBuilder.create();
            alertDialog.show();
            return true;
        }
        return false;
    }
      
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notificationHelper =  NotificationHelper.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_text_btn:
            	showDeleteAlert(R.string.message_record_to_text);
                break;
            case R.id.comment_record_btn:
                if (this.isRecording()) {
                    this.logError("[[StopRecording]]>>>>>>>>>>");
                    this.stopRecording();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.comment_recorder_frag, container, false);

        textButton = (ImageView) rl.findViewById(R.id.comment_text_btn);
        textButton.setOnClickListener(this);
        
        recordButton = (ImageView) rl.findViewById(R.id.comment_record_btn);
        // RecordProgressHandler enables the button on the first level message, so it cannot stop a
        // recording that has sent no level yet.
        recordButton.setEnabled(false);
        
        animationView = (ImageView) rl.findViewById(R.id.comment_record_anim);
        hintText = (TextView) rl.findViewById(R.id.comment_recorder_hint);

        progressBar = (ProgressBar) rl.findViewById(R.id.publisher_record_pgb);
        // 600 steps of 100 ms each in RecordCommentProgressHandler make 60 seconds, matching the recording
        // limit.
        maxProgress = 600;
        progressBar.setMax(maxProgress);
        progressHandler = new RecordCommentProgressHandler(this);
        
        // Example: a level of 90 gives 90/200 = 0.45, the lowest value that shows frame 5.
        maxLevel = 200;

        recordButton.setOnClickListener(this);
        
        this.logError("[[onCreateView]]");
        return rl;
    }

    @Override
    public void onDestroy() {
        if(getActivity() != null){
        	startHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroyView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // The handler is detached first so recorder messages stop touching views while paused; an
        // active recording is cancelled, not stopped.
        this.detachHandler(messageHandler);
        startHandler.removeCallbacksAndMessages(null);
        
        if (this.isRecording()) {
            this.cancelRecording();
        }
        this.logError("[[onPause]]");
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if(getActivity() == null){
            return;
        }
        
        // When getPcmFile returns a file, stopRecording is called and no new recording starts;
        // otherwise a new session begins from zero seconds.
        if (this.getPcmFile() != null) {
            this.stopRecording();
        }else{
            recordedSeconds = 0;
            
            this.attachHandler(messageHandler);

            progressHandler.sendEmptyMessage(0);
            
            // Clearing first keeps at most one start pending if onResume runs twice before the
            // start fires.
            startHandler.removeCallbacksAndMessages(null);
            startHandler.postDelayed(new StartRecordingRunnable(this), 200);
        }
    }
}
