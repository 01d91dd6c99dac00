/*
 * Returns a circular version of a live bitmap via BitmapUtils.toCircle, or null when the source is
 * null or recycled.
 */
package com.raldeza.dubbler.utils.image;

import android.graphics.Bitmap;

public final class BitmapCopier implements BitmapProcessor {

	@Override
	public Bitmap process(Bitmap source) {
		if (source != null && !source.isRecycled()) {
			return BitmapUtils.toCircle(source);
		}
		return null;
	}

}
