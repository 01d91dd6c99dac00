/*
 * Background task that loads the effect definitions from the sound_effects XML resource into
 * EffectManager, then posts RefreshListRunnable to the UI thread to rebuild the list.
 */
package com.raldeza.dubbler.comment;

import android.app.Activity;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.filter.effect.EffectManager;

class LoadEffectsRunnable implements Runnable
{
	final FilterFragment fragment;

	LoadEffectsRunnable(FilterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		final Activity activity = fragment.getActivity();
		// A detached fragment skips both the load and the refresh.
		if (activity != null)
		{
			EffectManager.getInstance(activity).loadEffects(activity.getResources().getXml(R.xml.sound_effects));

			activity.runOnUiThread(new RefreshListRunnable(this));
		}
	}
}
