/*
 * Tells the friend list adapter whether the list is scrolling, and hides the soft keyboard when
 * the user starts dragging the list.
 */
package com.raldeza.dubbler.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class FriendListScrollListener implements AbsListView.OnScrollListener {
    final FriendActivity activity;

    FriendListScrollListener(FriendActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // When scrolling stops, the flag is cleared and every row is redrawn, so rows drawn
            // while the flag was set are updated.
            case SCROLL_STATE_IDLE:
                activity.adapter.setScrolling(false);
                activity.adapter.notifyDataSetChanged();
                break;
            // A drag hides the keyboard only when keyboardShown says it is up. HIDE_NOT_ALWAYS
            // leaves a keyboard that was shown with SHOW_FORCED.
            case SCROLL_STATE_TOUCH_SCROLL:
                activity.adapter.setScrolling(true);
                if (activity.keyboardShown) {
                    InputMethodManager imm =
                            (InputMethodManager) activity.searchEdit.
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            // A fling only marks the list as scrolling and leaves the keyboard alone.
            case SCROLL_STATE_FLING:
                activity.adapter.setScrolling(true);
                break;
        }
    }

    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
    }
}
