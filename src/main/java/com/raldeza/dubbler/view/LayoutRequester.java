/*
 * When run, calls requestLayout on the HorizontalListView it was given.
 */
package com.raldeza.dubbler.view;

class LayoutRequester implements Runnable {

	private final HorizontalListView view;
	
	LayoutRequester(HorizontalListView view1) {
		view = view1;
	}

	@Override
	public void run() {
		view.requestLayout();
	}
	
}
