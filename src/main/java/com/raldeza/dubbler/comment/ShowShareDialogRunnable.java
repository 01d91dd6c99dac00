/*
 * Opens the share dialog for the owner's activity with the owner's following listener, and skips
 * it once the fragment is no longer attached.
 */
package com.raldeza.dubbler.comment;

class ShowShareDialogRunnable implements Runnable {
	
	ShowShareDialogRunnable(PublisherAdditionalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.getActivity() != null) {
			owner.shareManager.showShareDialog(owner.getActivity(), owner.followingListener);
		}		
	}
	
	final PublisherAdditionalFragment owner;
	
}
