/*
 * Worker loop for AudioRecorder: it starts the shared AudioRecord, reads blocks while recording is
 * set, computes a volume level, reports progress and writes the raw PCM to the file. Each read
 * happens under the recorder's lock with a null check, so releaseRecord cannot release the
 * recorder during a read. The stream is closed in finally, and state 3 is sent once the loop ends.
 */
package com.raldeza.dubbler.filter;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordTask implements Runnable{
     
     private int bufferSize = 0 ;
     private byte [] buffer = null ;
     private FileOutputStream output = null ;
     /**
      * Running total of bytes captured, from which elapsed seconds are derived.
      */
     private long totalBytes = 0 ;
     
     final AudioRecorder recorder ;
     
     public RecordTask(AudioRecorder recorder ,int bufferSize,  FileOutputStream output){
          
          this.recorder = recorder ;
          this.bufferSize = bufferSize ;
          this.buffer = new byte[this.bufferSize] ;
          this.output = output ;
     
     }
     
     // Volume level 0..200 derived from the first sample of each frame (16-bit little endian)
     private int computeLevel(byte[] data, int readSize, int channels) {

          // Empty data or zero channels give level 0.
          if (data == null || data.length == 0 || channels == 0) {

               return 0;
          }

          int level = 0;
          // Frames in the block; e.g. 3528 bytes in mono are 1764 frames.
          int samples = readSize / (2 * channels);
          if (samples != 0) {

               int l = 2 * channels;
               double tmp = 0;
               for (int i = 0; i < samples; i++) {

                    int off = i * l;
                    short sample = (short) ((data[off] & 0xff) | ((data[off + 1] & 0xff) << 8));
                    tmp += (sample * sample);
               }

               // v is the square root of the summed squares divided by the frame count, so the
               // level is 3 times 10·log10(v) plus 15. e.g. 100 frames of value 1000: the sum is
               // 1e8, sqrt gives 1e4, /100 gives 100, giving 20 dB and level 75. For silence v is
               // 0, the log is negative infinity, and the clamp below yields 0.
               int v = (int) (Math.sqrt(tmp) / samples);
               double ldB = 10.0 * Math.log10(v);

               level = (int) ldB;

               level = level * 3 + 15;
               if (level > 200) {

                    level = 200;
               }

               if (level < 0) {

                    level = 0;
               }
          }

          return level;
     }
     
     /**
      * An interrupt is swallowed, so the loop relies on the recording flag alone.
      */
     private void sleep( long offset ){
          
          try {
               
               Thread.sleep(offset);
          
          } catch (InterruptedException e) {}
          
     }
     
     @Override
     public void run(){
          
          
          DataOutputStream out = new DataOutputStream(new BufferedOutputStream(output));
          recorder.log("[[read start>>>>>>>>>>>>>>>>>>>>>]]");
          //opening audio record read progress
          
          try{
               
               // If the recorder was released before the task ran, no audio is read, but the
               // stream is still closed and state 3 still sent.
               if( recorder.audioRecord != null ){
                    
                    synchronized(recorder.lock){
                         
                         recorder.audioRecord.startRecording();
                    
                    }
                    
                    while( recorder.recording.get() ){
                         
                         int readCount = 0 ;
                         int size = bufferSize ;
                         
                         synchronized(recorder.lock){
                              
                              if( recorder.audioRecord != null ){
                                   
                                   // A released recorder leaves readCount at 0, and error codes
                                   // come back negative; both fall to the sleeping branch.
                                   readCount = recorder.audioRecord.read(buffer, 0, size);
                              
                              }
                         
                         }
                         
                         if( readCount > 0 ){
                              
                              int level = computeLevel(buffer, readCount, 1);
                              // e.g. 176400 bytes gives a readTime of 2 seconds.
                              totalBytes += readCount ;
                              //88200 bytes per second of 16-bit mono PCM at 44100 Hz
                              int readTime = (int)( totalBytes / 88200 );
                              
                              //1: recording in progress
                              recorder.notifyState(1, level, readTime);
                              
                              try {
                                   
                                   out.write(buffer, 0, readCount);
                              
                              } catch (IOException e) { 
                                   
                                   // A write failure is reported as state -1, but recording
                                   // continues with the next block.
                                   recorder.notifyState(-1, 0, 0);
                              }
                              
                         }else{
                              
                              sleep(100) ;
                              
                              recorder.log("What's wrong here ? ===> " + readCount );
                         
                         }
                    
                    }
               
               }
          
          }finally{
               
               try {
                   
                   if( out != null ){ out.close(); }
               
               } catch (IOException e) {
                    
                    // State -2 marks a failure to close the file; state 3 is still sent
                    // afterwards.
                    recorder.notifyState(-2, 0, 0);
                    recorder.log("[[Channel close error]]");
               
               }
          
          }
          
          
          //3: recording stopped
          recorder.notifyState( 3 , 0 , 0 );
     
     }

}
