/*
 * UI-thread task, posted by LoadEffectsRunnable, that rebuilds the filter fragment's effect list
 * after loading.
 */
package com.raldeza.dubbler.comment;

class RefreshListRunnable implements Runnable
{
	final LoadEffectsRunnable parent;

	RefreshListRunnable(LoadEffectsRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.fragment.refreshEffectList();
	}
}
