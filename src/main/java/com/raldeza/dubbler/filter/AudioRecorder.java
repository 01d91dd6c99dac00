/*
 * Records 16-bit mono 44100 Hz microphone audio into a file on a background RecordTask and reports
 * state changes to registered handlers. start stops any earlier session, opens the output file,
 * creates the AudioRecord, sets recording and launches the task. stop clears the flag, waits up to
 * one second for the task and releases the recorder. lock guards audioRecord between the task's
 * reads and releaseRecord, so the recorder is never released in the middle of a read.
 */
package com.raldeza.dubbler.filter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AudioUtils;
import com.raldeza.dubbler.utils.HandlerRegistry;
import com.raldeza.dubbler.utils.RecordException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder {
	
	/**
	 * Shared with RecordTask, which holds it around startRecording and each read.
	 */
	Object lock = new Object() ;
     AudioRecord audioRecord = null ;
	private Thread thread = null ;
	AtomicBoolean recording = new AtomicBoolean(false);
	
	private HandlerRegistry notifier = new HandlerRegistry(R.id.publisher_recording_msg);

	/**
	 * Reuses an existing recorder and otherwise builds one with four times the minimum buffer; if
	 * the recorder is not initialized, it is stopped, released and nulled before
	 * IllegalStateException is thrown.
	 */
	private void initRecord(int bufferSize) {

		if (audioRecord == null) {

			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					44100,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize * 4);
		}

		int status = audioRecord.getState();
		if (status != AudioRecord.STATE_INITIALIZED) {

			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

				audioRecord.stop();
			}

			audioRecord.release();
			audioRecord = null;

			throw new IllegalStateException("Mic not ready");
		}

	}
	
	/**
	 * Takes the state first but passes it last to the registry, after volume and duration.
	 */
	final void notifyState( int stat , int volume, int duration ){
	     
	     if( notifier != null ){
	          
	          notifier.dispatch(volume, duration, stat);
	     
	     }
	
	}
	
	void log( String s ){
	
	}
	
	public AudioRecorder(){
	     
	
	}
	
	public void addHandler(Handler handler){
	     
	     notifier.addHandler(handler);
	
	}
	
	
	
	public void start(String outputPath) throws RecordException{
	     
          // Ends any earlier session so that only one task writes and holds the recorder.
          stop();
          
          //等待先前的线程终结
          long wait = 100l ;
          
          try {
               
               Thread.sleep(wait);
          
          } catch (InterruptedException e1) {  }
          
          FileOutputStream out = AudioUtils.createOutputStream( "dubpcm", outputPath , false );
          // A null stream from AudioUtils means the file could not be created, and start fails
          // before the microphone is touched.
          if( out == null ){ throw new RecordException() ; }
          
          int bufferSize = AudioRecord.getMinBufferSize(44100, 
                    AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT)
                    ;
          
          try {
               // On failure the output stream opened above is closed before the exception
               // propagates.
               initRecord(bufferSize);
          } catch (RuntimeException e) {
               try { out.close(); } catch (IOException ignored) { }
               throw e;
          }
          
          // Set before the task starts so that its loop runs; stop clears it to end the loop.
          recording.set(true);
          
          log("[[正在录音>>>>>>>>>>>>>>>>>>>>>]]");
          
          //2: recording started
          notifyState( 2 , 0 , 0 );
          
          thread = new Thread(new RecordTask(this, bufferSize, out));//after file created!
          thread.start();
	
	}
	
	public boolean isRecording(){
	     
	     return recording.get();
	
	}
	
	/**
	 * join waits at most 1000 ms, so the task may still be running when releaseRecord takes the
	 * lock; its next read then finds audioRecord null and reads nothing.
	 */
	public void stop(){
	     
	     if( recording.get() ){
	          
	          recording.set(false);
	     
	     }
	     
	     if( thread != null ){
	          
	          try {
                   
	               thread.join(1000);
                    
                    } catch (InterruptedException e) { log("record thread interrupted"); }
                    thread = null ;
	     
	     }
	     
	     releaseRecord();
	
	}
	
	public void removeHandler(Handler handler){
	     
	     notifier.removeHandler(handler);
	
	}
	
	public void releaseRecord(){
	     
          // Serializes with RecordTask's reads so the recorder is not released during a read.
          synchronized(lock){
     	     
               if( audioRecord != null ){
     	          
     	          if( audioRecord.getRecordingState() ==  AudioRecord.RECORDSTATE_RECORDING ){
     	               
     	               audioRecord.stop();
     	          
     	          }
     	          
     	          audioRecord.release();
     	          audioRecord = null ;
     	          
     	          log("[[Release Audio Record]]==>");
     	     
     	     }
          
          }
	
	}

}
