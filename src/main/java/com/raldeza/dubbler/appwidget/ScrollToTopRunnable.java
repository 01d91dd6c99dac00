package com.raldeza.dubbler.appwidget;

class ScrollToTopRunnable implements Runnable {
    /**
     * This field holds the ShowDescriptionRunnable, so the activity itself is reached as
     * owner.activity.
     */
    final ShowDescriptionRunnable owner;

    ScrollToTopRunnable(final ShowDescriptionRunnable owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		if (owner.activity.messageEditText != null) {
			owner.activity.messageEditText.scrollTo(0, 0);
			owner.activity.messageEditText.setHeight(owner.activity.editDescriptionHeight);
			owner.activity.messageEditText.requestLayout();
		}
	}
}
