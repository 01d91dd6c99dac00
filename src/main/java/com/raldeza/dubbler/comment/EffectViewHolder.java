/*
 * Caches a row's icon and name views so reused rows skip findViewById.
 */
package com.raldeza.dubbler.comment;

import android.widget.ImageView;
import android.widget.TextView;

class EffectViewHolder {
	ImageView iconView = null;
    TextView descView = null;
}
