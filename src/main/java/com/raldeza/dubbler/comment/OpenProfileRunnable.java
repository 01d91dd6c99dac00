/*
 * Passes the owner's hasCover flag to the host activity's ToggleCallback.onToggle; the activity
 * must implement ToggleCallback.
 */
package com.raldeza.dubbler.comment;

class OpenProfileRunnable implements Runnable {
    final PublisherAdditionalFragment owner;
    
    OpenProfileRunnable(PublisherAdditionalFragment o) {
    	owner = o;
    }
    
    @Override
    public void run() {
        ToggleCallback callback = (ToggleCallback) owner.getActivity();
        callback.onToggle(owner.hasCover);
    }
}
