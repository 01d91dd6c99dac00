/*
 * Turns recorder messages into UI updates for RecordCommentFragment. Only
 * what=publisher_recording_msg with an Integer obj is handled: command 1 carries a level and
 * elapsed seconds, and command 3 marks the end of recording. Any other message is ignored.
 */
package com.raldeza.dubbler.comment;

import android.os.Handler;
import android.os.Message;

import com.raldeza.dubbler.R;

class RecordProgressHandler extends Handler {
    final RecordCommentFragment fragment;

    RecordProgressHandler(RecordCommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.publisher_recording_msg:
                if (msg.obj != null) {
                    int cmd = (Integer) msg.obj;
                    switch (cmd) {
                        // arg1 carries the level, arg2 the elapsed seconds
                        case 1:
                            // The first level message enables the record button that onCreateView
                            // disabled.
                            if (fragment.recordButton != null && !fragment.recordButton.isEnabled()) {
                                fragment.recordButton.setEnabled(true);
                            }

                            int maxDb = msg.arg1;
                            fragment.updateProgress(maxDb);

                            int time = msg.arg2;
                            // 60 seconds is the recording limit, matching the 600-step progress
                            // bar.
                            if(time >= 60){
                                fragment.stopRecording();
                            }
                            
                            // Only a newer second updates the hint; from 55 to 59 seconds it shows
                            // the time left, so a time of 57 shows "3s".
                            if(time > fragment.recordedSeconds){
                                fragment.recordedSeconds = time;
                                if(time>=55 && time <=59){
                                    String limitSeconds = (60 - time)+"s";
                                    fragment.hintText.setText(limitSeconds);
                                }
                            }
                            
                            break;

                        // recording finished
                        case 3:
                            // The end sound is skipped when isCancelled reports true.
                            if(!fragment.isCancelled()){
                                fragment.notificationHelper.playRecordEnd();                                
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
