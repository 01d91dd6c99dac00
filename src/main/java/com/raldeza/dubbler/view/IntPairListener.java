package com.raldeza.dubbler.view;

/**
 * Reports an x,y position both when it changes and when it is reset.
 */
public interface IntPairListener {
	void onPositionChanged(int x, int y);
	void onPositionReset(int x, int y);
}
