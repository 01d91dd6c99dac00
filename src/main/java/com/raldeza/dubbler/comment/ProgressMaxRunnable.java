/*
 * Sets the bar's maximum to 100 × duration; a duration of 30, for example, gives a maximum of
 * 3000.
 */
package com.raldeza.dubbler.comment;

class ProgressMaxRunnable implements Runnable
{
	final FilterProcessListener parent;

	ProgressMaxRunnable(FilterProcessListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.fragment.progressBar.setMax(100 * parent.fragment.duration);
	}
}
