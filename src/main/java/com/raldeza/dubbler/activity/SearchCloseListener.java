/*
 * When the search view closes, cancels the friend screen's search and returns false so SearchView
 * still runs its default close handling.
 */
package com.raldeza.dubbler.activity;

import com.actionbarsherlock.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final FriendActivity activity;

    SearchCloseListener(FriendActivity activity) {
        this.activity = activity;
    }

    public boolean onClose() {
        activity.cancelSearch();
        return false;
    }
}
