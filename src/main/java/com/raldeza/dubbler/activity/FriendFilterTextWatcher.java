/*
 * Filters the friend screen's following list by nickname as text is typed into the search field.
 * Each change turns off load-more, records the keyword, shows the search footer and reloads
 * friendList from followingModel. A non-empty keyword gathers case-insensitive nickname matches
 * with their match offsets, sorts them with PrefixFirstComparator and hands them to the adapter.
 * An empty keyword clears the adapter and hides the footer and clear icon.
 */
package com.raldeza.dubbler.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raldeza.dubbler.model.friend_list.FriendItem;
import com.raldeza.dubbler.model.friend_list.PrefixFirstComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class FriendFilterTextWatcher implements TextWatcher {
    final FriendActivity activity;

    FriendFilterTextWatcher(FriendActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.hasMore = false;
        activity.updateLoadMoreState();
        activity.searchKeyword = s.toString();
        activity.showSearchFooter();
        // The list is reloaded on every keystroke, so the filter always runs over the current
        // followings rather than over the previous results.
        activity.friendList = (ArrayList) activity.followingModel.getFollowingFriends();
        // Holds the list's monitor, when a list is loaded, for the whole scan, so code locking the
        // same list cannot interleave with it.
        synchronized (activity.friendList != null ? activity.friendList : this) {
            if (activity.searchKeyword.length() > 0) {
                activity.friendIndexMap.clear();
                activity.searchClearIcon.setVisibility(View.VISIBLE);
                // With no friends loaded, the map is already cleared and the clear icon shown, but
                // the adapter keeps its previous results.
                if ((activity.friendList == null) || (activity.friendList.size() <= 0)) return;
                ArrayList mFriendList = new ArrayList();
                Iterator mFriendItem = activity.friendList.iterator();
                while (mFriendItem.hasNext()) {
                    FriendItem model = (FriendItem) mFriendItem.next();
                    String lowCaseNickName = model.nickname.toLowerCase();
                    String lowCaseKeyWord = activity.searchKeyword.toLowerCase();
                    if (lowCaseNickName.contains(lowCaseKeyWord)) {
                        mFriendList.add(model);
                        // The offset of the first match is stored per userId and passed to the
                        // adapter; e.g. nickname "Annabel" with keyword "nab" stores 2.
                        activity.friendIndexMap.put(model.userId, lowCaseNickName.indexOf(lowCaseKeyWord));
                    }
                }
                // Sorting with the keyword puts matches in the order PrefixFirstComparator defines
                // for that keyword.
                Collections.sort(mFriendList, new PrefixFirstComparator(activity.searchKeyword));
                activity.adapter.setSearchResults(mFriendList, activity.friendIndexMap, activity.searchKeyword);
            } else {
                activity.adapter.setItems(null);
                activity.hideSearchFooter();
                activity.searchClearIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
