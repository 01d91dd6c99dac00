/*
 * Applies a share toggle for one network. Type 1 sets shareFacebook and the Facebook icon, and
 * type 2 sets shareTwitter and the Twitter icon, each to the selected or normal drawable. Both
 * cases also set the owner's description to fb or tw, and any other type changes nothing.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.R;

class UpdateSnsIconRunnable implements Runnable {
	
	UpdateSnsIconRunnable(PublisherAdditionalFragment owner, int type, boolean selected) {
		this.owner = owner;
		this.type = type;
		this.selected = selected;
	}
	
	@Override
	public void run() {
		switch (type) {
			// Facebook
			case 1:
				owner.shareFacebook = selected;
				owner.description = "fb";
				if (selected) {
					owner.facebookIcon.setImageResource(R.drawable.publisher_info_fb_selected);
				} else {
					owner.facebookIcon.setImageResource(R.drawable.publisher_info_fb_normal);
				}
				break;
				
			// Twitter
			case 2:
				owner.description = "tw";
				owner.shareTwitter = selected;
				if (selected) {
					owner.twitterIcon.setImageResource(R.drawable.publisher_info_tw_selected);
				} else {
					owner.twitterIcon.setImageResource(R.drawable.publisher_info_tw_normal);
				}
				break;
		}
		
	}
	
	final PublisherAdditionalFragment owner;
	final int type;
	final boolean selected;
	
}
