/*
 * UI-thread task, posted when processing finishes, that restores the play icon and empties the
 * progress bar.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.R;

class ProcessCompleteRunnable implements Runnable
{
	final FilterProcessListener parent;

	ProcessCompleteRunnable(FilterProcessListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.fragment.playButton.setImageResource(R.drawable.publisher_start);
		parent.fragment.progressBar.setProgress(0);
	}
}
