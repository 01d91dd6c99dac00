/*
 * Callbacks that AudioProcessor.process makes on its running thread: start, per-block filtered PCM
 * with a percentage, errors, and finish.
 */
package com.raldeza.dubbler.filter;

public interface ProcessListener {
     
     public void onStart2();
     
     public void onProgress(int per, byte[] pcmBuffer, int length);
     
     public void onError(int statCode);
     
     public void onFinish();

}
