/*
 * Animation listener that tells the hosting activity, through PublisherCallback, when an animation
 * ends. Start and repeat events are ignored.
 */
package com.raldeza.dubbler.comment;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{
	final FilterFragment fragment;

	AnimationEndListener(FilterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The fragment may be detached by the time the animation ends, and then the callback is
		// skipped. The cast throws ClassCastException if the host activity does not implement
		// PublisherCallback.
		if (fragment.getActivity() != null)
		{
			((PublisherCallback) fragment.getActivity()).onAnimationFinished();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
