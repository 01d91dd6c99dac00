/*
 * Receives item clicks after RefreshListView has adjusted the position.
 */
package com.raldeza.dubbler.view;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickCallback {
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
