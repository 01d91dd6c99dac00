/*
 * Runs 16-bit mono 44100 Hz PCM through a SoundFilter built from an effect, in one of two ways: on
 * a worker thread that hands filtered blocks to a ProcessListener (start), or on the calling
 * thread into an output file (processFile). Both paths first stop any earlier run, then create the
 * filter, set the shared running flag and end in process. process skips to a byte offset, feeds
 * input blocks to the filter, drains its output, and then empties what the filter still holds with
 * finish. The running flag is the only way to cancel: stop clears it and joins the worker, and
 * process clears it and releases the filter when it ends.
 */
package com.raldeza.dubbler.filter;

import android.content.Context;
import android.text.TextUtils;

import com.raldeza.dubbler.filter.effect.BaseEffect;
import com.raldeza.dubbler.utils.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用SoundFilter处理PCM音频数据(44100Hz 单声道), 可在工作线程中运行, 也可直接处理到输出文件.
 */
public class AudioProcessor {

     
     /**
      * Polled by every loop in process; start and processFile set it, and stop and the end of
      * process clear it.
      */
     private AtomicBoolean running = new AtomicBoolean(false);
     private int bufferSize = 0;
     private long bytesProcessed = 0;
     private Thread worker = null;
     /**
      * Created anew for each run by start or processFile and released when process ends, so it is
      * null between runs.
      */
     private SoundFilter filter = null;
     private Context context = null;
     
     /**
      * 
      * @param context :用于创建Filter
      * @param bufferSize :每次处理的缓冲大小
      */
     public  AudioProcessor(Context context , int bufferSize ){
          
          this.bufferSize = bufferSize ;
          this.context = context ;
          setup();
     
     }
     
     /**
      * Returns false only when no filter exists; otherwise it returns true after closing both
      * streams, whether the data ran to its end or stop cancelled the run. An IOException from a
      * read or write propagates, but the finally block still closes the streams and releases the
      * filter.
      */
     final boolean process(InputStream input, OutputStream out, long srcLength,
               long startPos, int bufferSize, ProcessListener listener) throws IOException{
          
          if( filter == null ){ return false ; }
          filter.setChannels(1);
          filter.setSampleRate(44100);
          // The filter is told where in the source it starts, matching the bytes skipped below.
          filter.setOffset(startPos);
          
          log("[[Current Sound Filter]]>>>>>>" + filter.toString());
          
          if( listener != null ){
               
               // Called before any byte is read, so it also fires for runs that end at once.
               listener.onStart2();
          
          }
          
          DataInputStream dataInput = new DataInputStream( new BufferedInputStream(input) ) ;
          DataOutputStream dataOutput = null ; if( out != null ){ dataOutput = new DataOutputStream(out); }
          
          // Rounds down to an even byte count so each block holds whole 16-bit samples, e.g. 4097
          // becomes 4096; a bufferSize of 0 or 1 gives an empty buffer, reads return 0 and the
          // main loop ends at once.
          int size = ( bufferSize / 2 ) * 2 ;//这里控制ShortSampleData块的大小
          long offset = startPos ;
          
          byte [] data = new byte[size] ;
          
          //初始化开始位置
          try {
               
               long skipped = 0L ;
               // offsetLength is the number of bytes still to skip, capped at one buffer; the loop
               // discards input in full-buffer reads until the running count reaches startPos.
               long offsetLength = startPos > data.length ? data.length : startPos ;
               
               while ( offsetLength > 0 ){
                    
                    skipped = skipped + dataInput.read(data, 0, data.length);
                    offsetLength = startPos - skipped ;
                    if( offsetLength > data.length ){ offsetLength = data.length ; }
               
               }
               
               byte [] outData = new byte[size];
               // A second array for the listener; it is overwritten on the next callback, so a
               // listener must copy any data it keeps.
               byte [] progressData = new byte[size];
               int produced = 0 ;
               
               // Ends at end of input (read returns 0 or -1), when stop clears running, or when
               // the filter has been released.
               while( (filter != null) && running.get() ){
                    
                    int bytesRead = dataInput.read(data);
                    
                    if( bytesRead > 0  ){
                         
                         filter.put(data, 0, bytesRead);
                         // offset counts input bytes consumed, skipped bytes included, so progress
                         // reflects the position in the whole source.
                         offset += bytesRead ;
                         bytesProcessed = offset ;
                         
                         //接收处理数据
                         while( (produced = filter.receive(outData, 0, outData.length)) > 0 ){
                              
                              if( dataOutput != null ){
                                   
                                   dataOutput.write(outData, 0, produced);
                                   dataOutput.flush();
                              
                              }
                              
                              // srcLength > 0 guards the percentage division; without a listener
                              // no copy is made.
                              if( ( listener != null ) && ( srcLength > 0 ) ){
                                   
                                   /*
                                    * 复用同一个数组传给监听 避免创建新数据
                                    */
                                   System.arraycopy(outData, 0, progressData, 0, produced);
                                   
                                   // The multiplication happens in long before the division, e.g.
                                   // offset 441000 of srcLength 882000 gives 44100000 / 882000 =
                                   // 50.
                                   listener.onProgress((int)( ((offset * 100)) / srcLength ) , 
                                             progressData , produced );
                              
                              }   
                         
                         }
                    
                    }else{ break ; }
               
               }
               
               //循环结束 获取剩余数据
               while( (filter != null) && running.get() ){
                    
                    // finish returns the filter's remaining output block by block until it reports
                    // 0; progress stays at its last value here.
                    int leftCount = filter.finish(outData, 0, outData.length);
                    if( leftCount > 0 ){
                         
                         if( ( listener != null ) && ( srcLength > 0 ) ){
                              
                              log("[[Read filtered Data]]>>>>> " + leftCount);
                              
                              System.arraycopy(outData, 0, progressData, 0, leftCount);
                              listener.onProgress((int) (((offset * 100)) / srcLength), 
                                        progressData , leftCount );
                         
                         }
                         
                         if( dataOutput != null ){
                              
                              dataOutput.write(outData, 0 , leftCount);
                              dataOutput.flush();
                         
                         }
                    
                    }else{
                         
                         break ;
                    
                    }
               
               }//end 循环结束获取剩余数据
          
          } finally{
               
               // A failure to close is reported as onError(1) but does not stop the rest of the
               // cleanup.
               try {
                    
                    dataInput.close();
               
               } catch (IOException e) { 
                    log("[[Close input file error]]"); 
                    if( listener != null ){ listener.onError(1); }
               }
               
               if(dataOutput != null ){
                    
                    try {
                         
                         dataOutput.close();
                    
                    } catch (IOException e) {
                         
                         log("[[Close output file error]]");
                         if( listener != null ){ listener.onError(1); }
                    
                    }
               
               }
               
               log("[[Process finished]]");
               
               //END 标注处理完毕
               releaseFilter();
               // Checked before running is cleared, so a run cancelled by stop gets no onFinish
               // and only a run that ends by itself does.
               if( running.get() && (listener != null) ){ listener.onFinish(); }
               running.set(false);
          
          }
          
          return true ;
     
     }
     
     /**
      * Empty or null messages are dropped; the rest go out at error level under a fixed tag.
      */
     static void log(String s){
          if( !TextUtils.isEmpty(s) ){
               AppLogger.error("SoundHelper",s);    
          }
     }
     
     private void setup(){}
     
     /**
      * Starts processing the file on a worker thread and returns the estimated
      * playback duration in milliseconds, kept between 1000 and 60000.
      */
     public int start(final BaseEffect effect, final String absPath,  int startPos , ProcessListener listener) 
               throws EffectException , FileNotFoundException{
          
          // Returns 0 for a null effect without touching a run already in progress; otherwise it
          // throws before a thread starts if no filter can be made or the file is missing.
          int mediaPlayerDuration = 0 ;
          
          if( effect == null ){ return mediaPlayerDuration ; }
          // Only one worker may use filter and running at a time, so the earlier one is cancelled
          // and joined first.
          stop();
          
          filter = SoundFilterFactory.create(context, effect);
          if( filter == null ){ throw new EffectException() ; }
          File file = new File(absPath);
          // The filter made above is released before throwing, so a failed start leaves no filter
          // behind.
          if( !file.exists() ){ releaseFilter(); throw new FileNotFoundException() ; }
          FileInputStream input = new FileInputStream(file) ;
          // Set before the thread starts so that process does not see a cleared flag and exit at
          // once.
          running.set(true);
          
          long fileSize = file.length();
          // startPos is a percentage of the file; e.g. 25 of 882000 bytes gives a byte offset of
          // 220500, computed in long because fileSize is long.
          long offset = ( startPos * fileSize ) / 100 ; 
          worker = new Thread(new ProcessTask(this,input, fileSize, offset, bufferSize, listener));
          worker.start();
          
          //88200 bytes per second of 16-bit mono PCM at 44100 Hz
          mediaPlayerDuration = (int)( ( ( ( 1000l * fileSize ) / 88200l ) ) * effect.getSpeedRatio() );
          // The estimate covers the whole file regardless of startPos; e.g. 882000 bytes gives
          // 10000 ms, and a speed ratio of 0.5 makes it 5000, while anything under 1000 or over
          // 60000 is clamped.
          if( mediaPlayerDuration < 1000 ){
               
               mediaPlayerDuration = 1000 ;
          
          }else if( mediaPlayerDuration > 60000 ){
               
               mediaPlayerDuration = 60000 ;
          
          }
          
          return mediaPlayerDuration ;
     
     }
     
     /**
      * True from a successful start or processFile until stop runs or process ends.
      */
     public boolean isRunning(){
          
          return running.get();
     
     }
     
     /**
      * Runs process on the calling thread and blocks until it returns, with no listener, so it
      * reports no progress; stop from another thread can still end it early.
      */
     public boolean processFile(final BaseEffect effect,  final String input, final String output,  int startPos )
               throws EffectException, IOException{   
          
          File inputFile = new File(input);
          stop();
          filter = SoundFilterFactory.create(context, effect);
          if( filter == null ){ throw new EffectException() ; }
          if( !inputFile.exists() ){ releaseFilter(); throw new FileNotFoundException() ; }
          InputStream in = new FileInputStream(inputFile);
          running.set(true);
          
          long length = inputFile.length() ;
          long offset = ( startPos * length ) / 100 ;
          OutputStream out;
          // If the output cannot be opened, the input is closed, the filter released and running
          // cleared before the exception is rethrown.
          try {
               out = new BufferedOutputStream(new FileOutputStream(output));
          } catch (IOException e) {
               try { in.close(); } catch (IOException ignored) { log("[[Close input file error]]"); }
               releaseFilter();
               running.set(false);
               throw e;
          }
          return process(in, out, inputFile.length(), offset, bufferSize, null);
     }
     
     public void stop(){
          
          // Cleared before the join, so the worker's loops see it and leave process; the join has
          // no timeout.
          running.set(false);
          if( worker != null ){
               
               try {
                    
                    // Waits for the worker to see running cleared and leave process; the reference
                    // is dropped either way.
                    worker.join() ;
               
               } catch (InterruptedException e) { log("Process Thread Interrupted"); }
               worker = null ;
          
          }
     
     }
     
     /**
      * Runs at the end of process and again in ProcessTask's finally; the null check makes the
      * second call do nothing.
      */
     public void releaseFilter(){
          
          if( filter != null ){
               
               filter.release();
               filter = null ;
          
          }
     
     }
	
}
