/*
 * Filters the friend screen's following list by nickname as the SearchView query changes. A
 * non-empty query first hides the selection, suggestion and social regions if they are showing. It
 * then reloads friends from followingModel, gathers case-insensitive nickname matches with their
 * match offsets, sorts them with PrefixFirstComparator and passes them to the adapter. An empty
 * query clears results only while the selection region is hidden.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.actionbarsherlock.widget.SearchView;
import com.raldeza.dubbler.model.friend_list.FriendItem;
import com.raldeza.dubbler.model.friend_list.PrefixFirstComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final FriendActivity activity;

    SearchQueryListener(FriendActivity activity) {
        this.activity = activity;
    }

    public boolean onQueryTextChange(String newText) {
        activity.updateLoadMoreState();
        activity.searchKeyword = newText.toString();
        synchronized (activity.friendList != null ? activity.friendList : this) {
            if (activity.searchKeyword.length() > 0) {
                // The regions are hidden only while the selection region is still visible, so this
                // runs on the first character typed; hasMore is cleared at the same time.
                if (activity.selectRegion.getVisibility() == View.VISIBLE) {
                    activity.hasMore = false;
                    activity.suggestionRegion.setVisibility(View.GONE);
                    activity.selectRegion.setVisibility(View.GONE);
                    activity.facebookRegion.setVisibility(View.GONE);
                    activity.twitterRegion.setVisibility(View.GONE);
                    activity.adapter.setShowDivider(false);
                }
                // Friends are reloaded for every change, so each query filters the current
                // followings rather than the previous results.
                activity.friendList =
                        (ArrayList) activity.followingModel.getFollowingFriends();
                activity.friendIndexMap.clear();
                activity.showSearchFooter();
                activity.searchClearIcon.setVisibility(View.VISIBLE);
                // With no following friends, the adapter keeps whatever it showed before.
                if ((activity.friendList != null) &&
                        (activity.friendList.size() > 0)) {
                    ArrayList mFriendList = new ArrayList();
                    Iterator mFriendItem = activity.friendList.iterator();
                    while (mFriendItem.hasNext()) {
                        FriendItem model = (FriendItem) mFriendItem.next();
                        String lowCaseNickName = model.nickname.toLowerCase();
                        String lowCaseKeyWord = activity.searchKeyword.toLowerCase();
                        if (lowCaseNickName.contains(lowCaseKeyWord)) {
                            mFriendList.add(model);
                            // The first-match offset is stored per userId; e.g. nickname "Annabel"
                            // with query "nab" stores 2.
                            activity.friendIndexMap.put(model.userId, lowCaseNickName.indexOf(lowCaseKeyWord));
                        }
                    }
                    Collections.sort(mFriendList, new PrefixFirstComparator(activity.searchKeyword));
                    activity.adapter.setSearchResults(mFriendList,
                            activity.friendIndexMap,
                            activity.searchKeyword);
                }
            } else if (activity.selectRegion.getVisibility() != View.VISIBLE) {
                activity.adapter.setItems(null);
                activity.hideSearchFooter();
                activity.searchClearIcon.setVisibility(View.INVISIBLE);
            }
        }
        // Returning false lets SearchView carry out its default handling of the change.
        return false;
    }

    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing here; returning false leaves the submit to SearchView's default
        // handling.
        return false;
    }
}
