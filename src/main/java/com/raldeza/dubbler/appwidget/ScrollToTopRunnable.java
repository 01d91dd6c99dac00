package com.raldeza.dubbler.appwidget;

class ScrollToTopRunnable implements Runnable {
    /**
     * This field holds the ShowDescriptionRunnable, so the activity itself is reached as
     * activity.activity.
     */
    final ShowDescriptionRunnable activity;

    ScrollToTopRunnable(final ShowDescriptionRunnable activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		if (activity.activity.messageEditText != null) {
			activity.activity.messageEditText.scrollTo(0, 0);
			activity.activity.messageEditText.setHeight(activity.activity.editDescriptionHeight);
			activity.activity.messageEditText.requestLayout();
		}
	}
}
