/*
 * Opens the social network picker from the owner's share manager, passing 14 and the following
 * listener, only while the fragment still has an activity.
 */
package com.raldeza.dubbler.comment;

class ShowSnsPickerRunnable implements Runnable {	
	
	ShowSnsPickerRunnable(PublisherAdditionalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.getActivity() != null) {
			owner.shareManager.showSnsPicker(owner.getActivity(), 14, owner.followingListener);
		}
	}
	
	final PublisherAdditionalFragment owner;
	
}
