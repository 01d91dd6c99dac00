package com.raldeza.dubbler.comment;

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
		// Skipped when detached, in which case the list is never refreshed from this run.
		if (fragment.getActivity() != null)
		{
			EffectManager.getInstance(fragment.getActivity()).loadEffects(fragment.getResources().getXml(R.xml.sound_effects));

			fragment.getActivity().runOnUiThread(new RefreshListRunnable(this));
		}
	}
}
