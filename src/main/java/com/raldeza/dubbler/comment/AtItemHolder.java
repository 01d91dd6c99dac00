/*
 * Caches the four row views of one mention-list item so AtListAdapter looks them up once per
 * inflated row.
 */
package com.raldeza.dubbler.comment;

import android.widget.ImageView;
import android.widget.TextView;

class AtItemHolder {
	
	ImageView headView;
	TextView nameView;
	
	TextView titleView;
	ImageView splitterView;
	
}
