/*
 * Told the new checked state when a switch view changes.
 */
package com.raldeza.dubbler.view;

import android.view.View;

public interface OnSwitchChangeListener {
	void onCheckedChanged(View view, boolean checked);
}
