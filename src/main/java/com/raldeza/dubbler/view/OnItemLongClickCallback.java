/*
 * Receives item long clicks after the position has been adjusted.
 */
package com.raldeza.dubbler.view;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickCallback {
	boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
