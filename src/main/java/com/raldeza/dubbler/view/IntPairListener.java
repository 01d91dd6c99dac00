package com.raldeza.dubbler.view;

/**
 * Reports a layout's old and new height: onPositionChanged when it grew, onPositionReset when it
 * shrank.
 */
public interface IntPairListener {
	void onPositionChanged(int oldHeight, int newHeight);
	void onPositionReset(int oldHeight, int newHeight);
}
