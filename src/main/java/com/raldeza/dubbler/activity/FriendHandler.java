/*
 * Dispatches messages for the friend screen. It can jump the list to the top or start loading the
 * current list type. When a network error arrives for the list being shown, it unwinds the refresh
 * and load-more state. Every other message goes to the activity's own handleMessage.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;

class FriendHandler extends Handler {
    final FriendActivity activity;

    FriendHandler(FriendActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // A null message is dropped before msg.what is read.
        if (msg == null) return;
        switch (msg.what) {
            // Message 9002 only moves the list to its first row.
            case 9002:
                activity.listView.setSelection(0);
                break;
            // Message 9001 starts a load chosen by listType. Local followings call
            // startGetFollowingsFromLocal. Suggestions also show the loading views, start the
            // animation and load the first page. Any other type triggers the list view's own
            // refresh.
            case 9001:
                switch (activity.listType) {
                    case R.id.get_own_followings_from_local:
                        activity.followingModel.startGetFollowingsFromLocal();
                        break;
                    case R.id.get_suggest_list_from_server:
                        activity.findLoadingLayout.setVisibility(View.VISIBLE);
                        activity.findLoadingImage.setVisibility(View.VISIBLE);
                        activity.findLoadingText.setVisibility(View.VISIBLE);
                        activity.followingModel.startGetFollowingsFromLocal();
                        activity.startLoadingAnimation();
                        activity.loadPage(true);
                        break;
                    default:
                        activity.listView.startRefresh();
                }
                break;
            // Error messages carry the list type that failed in arg1, so a failure for a list no
            // longer shown does not stop the current list's refresh.
            case R.id.friend_network_error:
            case R.id.own_following_network_error:
                if (activity.listType == msg.arg1) {
                    activity.listView.stopRefresh();
                    activity.listView.stopLoadMore();
                    activity.listView.setLoadMoreViewVisible(false);
                    activity.refreshing = false;
                    // Ends the suggestion load, so the redraw hides the loading views.
                    if (activity.listType == R.id.get_suggest_list_from_server) {
                        activity.suggestLoading = false;
                        activity.updateLoadingState();
                    }
                    // In server search, the footer drops its spinner and shows the search button
                    // again, labelled with the friend_search_for text and the quoted query.
                    if (activity.listType == R.id.search_friend_from_server) {
                        activity.footerProgressBar.setVisibility(View.INVISIBLE);
                        activity.searchBtn.setVisibility(View.VISIBLE);
                        activity.footerText.setText(
                                activity.getString(R.string.friend_search_for) + " \"" +
                                        activity.searchEdit.getText().toString() + "\"");
                    }
                } else {
                    // The local followings list also stops loading when the server fetch fails
                    if ((activity.listType == R.id.get_own_followings_from_local) &&
                            (msg.arg1 == R.id.get_own_followings_from_server)) {
                        activity.listView.stopRefresh();
                        activity.listView.stopLoadMore();
                        activity.refreshing = false;
                    }
                }
                break;
            // Unknown ids fall through to the activity's handler.
            default:
                activity.handleMessage(msg);
        }
    }
}
