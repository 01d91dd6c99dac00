/*
 * Switches the friend screen into its search layout when the search entry is clicked. A suggestion
 * list is moved into server-search mode, and the keyboard is raised if it is down. The header,
 * region and loading views are hidden and any refresh is stopped. The listener also registers
 * itself on the footer, so a footer click runs the same switch.
 */
package com.raldeza.dubbler.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raldeza.dubbler.R;

class SearchViewClickListener implements View.OnClickListener {
    final FriendActivity activity;

    SearchViewClickListener(FriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Leaving the suggestion list stores its list and load-more flag in savedFriendList and
        // savedHasMore, then empties the adapter for server search.
        if (activity.listType == R.id.get_suggest_list_from_server) {
            activity.listType = R.id.search_friend_from_server;
            activity.savedFriendList = activity.friendList;
            activity.savedHasMore = activity.hasMore;
            activity.hasMore = false;
            activity.resetAdapterState();
            activity.adapter.setItems(null);
        }
        // toggleSoftInput flips the keyboard state, so it is called only while keyboardShown is
        // false; with the keyboard up it would hide it.
        if (!activity.keyboardShown) {
            InputMethodManager imeManager =
                    (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imeManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        activity.headerSearchRegion.setVisibility(View.GONE);
        activity.headerSearchEdit.setVisibility(View.GONE);
        activity.selectRegion.setVisibility(View.GONE);
        activity.facebookRegion.setVisibility(View.GONE);
        activity.twitterRegion.setVisibility(View.GONE);
        activity.suggestionRegion.setVisibility(View.GONE);
        activity.titleBar.setVisibility(View.GONE);
        activity.findLoadingLayout.setVisibility(View.INVISIBLE);
        activity.findLoadingImage.setVisibility(View.INVISIBLE);
        activity.footerView.setOnClickListener(this);
        // Any refresh under way is stopped and refreshing cleared, so a later pull-to-refresh is
        // not ignored by the refreshing check.
        activity.listView.stopRefresh();
        activity.refreshing = false;
        activity.updateLoadMoreState();
    }
}
