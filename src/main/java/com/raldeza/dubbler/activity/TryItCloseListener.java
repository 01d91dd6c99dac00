/*
 * Click listener that finishes TryItLoginActivty without starting any login.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

	class TryItCloseListener implements View.OnClickListener
	{
		final TryItLoginActivty activity;

		TryItCloseListener(TryItLoginActivty activity)
		{
			this.activity = activity;
		}

	    public void onClick(View view)
	    {
	        activity.finish();
	    }
	}
