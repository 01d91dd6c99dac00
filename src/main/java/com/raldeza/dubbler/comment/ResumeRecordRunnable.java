/*
 * Starts recording on the owner when the delayed post from RecorderFragment.onResume fires.
 */
package com.raldeza.dubbler.comment;

class ResumeRecordRunnable implements Runnable {
	
	ResumeRecordRunnable(RecorderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.startRecording();
	}
	
	final RecorderFragment owner;
	
}
