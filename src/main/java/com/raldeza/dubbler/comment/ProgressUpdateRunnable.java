/*
 * UI-thread task that scales one processing progress value onto the filter fragment's progress
 * bar.
 */
package com.raldeza.dubbler.comment;

class ProgressUpdateRunnable implements Runnable
{
	final FilterProcessListener parent;

	final int progress;

	ProgressUpdateRunnable(FilterProcessListener parent, int progress)
	{
		this.parent = parent;
		this.progress = progress;
	}

	@Override
	public void run()
	{
		// Skipped once playback has stopped, so a late update cannot refill a reset bar; with a
		// maximum of 3000, progress 25 sets 750.
		if (parent.fragment.isPlaying)
			parent.fragment.progressBar.setProgress(progress * parent.fragment.progressBar.getMax() / 100);
	}
}
