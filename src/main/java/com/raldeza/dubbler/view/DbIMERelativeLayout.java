package com.raldeza.dubbler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard opens or closes, seen as a change of its own
 * height (the window resizes for the keyboard). The listener gets (old height, new height):
 * onPositionReset when the layout shrank (keyboard shown), onPositionChanged when it grew back
 * (keyboard hidden).
 */
public class DbIMERelativeLayout extends RelativeLayout {

	private IntPairListener softKeyboardListener;

	public DbIMERelativeLayout(Context context) {
		super(context);
	}

	public DbIMERelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DbIMERelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSoftKeyboardStatusListener(IntPairListener listener) {
		this.softKeyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (softKeyboardListener == null || oldh == 0 || h == oldh) {
			return;
		}
		if (h < oldh) {
			softKeyboardListener.onPositionReset(oldh, h);
		} else {
			softKeyboardListener.onPositionChanged(oldh, h);
		}
	}
}
