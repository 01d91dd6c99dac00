/*
 * Delete-button handler for the cancel dialog. It slides the effect list out, and the fragment's
 * AnimationEndListener then notifies the host activity when the slide ends.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raldeza.dubbler.R;

class DialogDeleteListener implements DialogInterface.OnClickListener
{
	final FilterFragment fragment;

	DialogDeleteListener(FilterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Skipped when the fragment is detached, because loading the animation needs the activity
		// as a context.
		if (fragment.getActivity() != null)
		{

			Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_out_to_bottom);
			animation.setAnimationListener(fragment.animationListener);
			fragment.effectList.startAnimation(animation);
		}
	}
}
