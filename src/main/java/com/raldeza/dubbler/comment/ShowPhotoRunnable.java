/*
 * Puts the owner's cover bitmap into the cover view and makes the view square by setting its
 * height to its current width. It then gives the add-photo button a transparent background, hides
 * the watermark and marks the cover as present.
 */
package com.raldeza.dubbler.comment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.raldeza.dubbler.R;

class ShowPhotoRunnable implements Runnable {
	
	ShowPhotoRunnable(PublisherAdditionalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		BitmapDrawable bd = new BitmapDrawable(owner.coverBitmap);
		// The height is read before the resize below, so coverHeight keeps the pre-resize value.
		owner.coverHeight = owner.coverView.getHeight();
		
		if (owner.coverView != null) {
			owner.coverView.getLayoutParams().height = owner.coverView.getWidth();
			owner.coverView.setImageDrawable(bd);
		}
		if (owner.selectPhotoButton != null) {
			owner.selectPhotoButton.setBackgroundResource(R.drawable.publisher_addphoto_transparent);
		}
		if (owner.watermarkView != null) {
			owner.watermarkView.setVisibility(View.GONE);
		}
		owner.hasCover = true;
	}
	
	final PublisherAdditionalFragment owner;
	
}
