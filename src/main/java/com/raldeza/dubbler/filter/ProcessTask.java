/*
 * Runnable that runs AudioProcessor.process on the worker thread with no output stream, so the
 * filtered audio reaches only the listener. An IOException is reported as onError(1) and logged,
 * and the filter is released on every exit.
 */
package com.raldeza.dubbler.filter;

import java.io.FileInputStream;
import java.io.IOException;

public class ProcessTask implements Runnable{
     
     private FileInputStream input = null ;
     private int bufferSize = 0 ;
     /**
      * A byte offset, already converted from a percentage by AudioProcessor.start.
      */
     private long skipBytes = 0 ;
     private long length = 0 ;
     private ProcessListener listener = null ;
     
     final AudioProcessor processor ;
     
     public ProcessTask(AudioProcessor processor, FileInputStream in, long length, long skip , 
               int bufferSize, ProcessListener listener){
          
          this.processor = processor ;
          this.input = in ;
          this.bufferSize = bufferSize ;
          this.length = length ;
          this.listener = listener ;
          this.skipBytes = skip ;
     
     }
     
     @Override
     public void run(){
          
          try{
               
               processor.process(input, null, length, skipBytes, bufferSize, listener);
          
          }catch(IOException e){
               
               if( listener != null ){ listener.onError(1); }
               AudioProcessor.log("[[Read data error]]");
          
          }finally{
               
               processor.releaseFilter();
          
          }
     
     }

}
