/*
 * Drives the suggested-friends list from model messages, on the looper of the thread that
 * constructs it. A page result updates the adapter and decides whether load-more stays enabled.
 * Error messages stop the loading indicators. Code 0x02 starts the loading animation and asks for
 * the first page.
 */
package com.raldeza.dubbler.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;

import java.util.ArrayList;

class SuggestFriendsHandler extends Handler {

    final SuggestFriendsActivity activity;

    SuggestFriendsHandler(SuggestFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.get_suggest_list_from_server:
                activity.listView.stopLoadMore();
                activity.listView.setLoadMoreViewVisible(false);
                activity.loadingImage.clearAnimation();
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                // arg1 is the page the result belongs to. After the indicators are stopped,
                // results for any page other than the current pageIndex are dropped.
                if (msg.arg1 == activity.pageIndex) {
                    // arg2 > 0 allows more pages, but a page with fewer than 20 items still turns
                    // loading off. For example, arg2 1 with 12 items disables load-more.
                    if (msg.arg2 > 0) {
                        activity.loading = true;
                    } else {
                        activity.loading = false;
                    }
                    // A null obj is treated as an empty page, which also ends paging.
                    ArrayList feeds = new ArrayList();
                    if (msg.obj != null) {
                        feeds = (ArrayList) msg.obj;
                    }
                    if (feeds.size() < 20) {
                        activity.loading = false;
                    }
                    activity.listView.setPullLoadEnable(activity.loading);
                    // Page 1 replaces suggestions with the received list object itself; later
                    // pages are appended to it.
                    if (activity.pageIndex == 1) {
                        activity.suggestions = feeds;
                    } else {
                        activity.suggestions.addAll(feeds);
                    }
                    activity.friendAdapter.setItems(activity.suggestions);
                }
                break;
            case R.id.friend_network_error:
                // Network errors are filtered by request id only, not by page, so any failed
                // suggest request stops both refresh and load-more.
                if (msg.arg1 == R.id.get_suggest_list_from_server) {
                    activity.listView.stopLoadMore();
                    activity.listView.stopRefresh();
                    activity.listView.setLoadMoreViewVisible(false);
                    activity.loadingImage.clearAnimation();
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.friend_get_list_error:
                if (msg.arg1 == R.id.get_suggest_list_from_server
                        && msg.arg2 == activity.pageIndex) {
                    // For page 1 the full-screen loading layout is hidden; for later pages only
                    // the load-more footer is stopped.
                    if (activity.pageIndex == 1) {
                        activity.listView.setLoadMoreViewVisible(false);
                        activity.loadingImage.clearAnimation();
                        activity.loadingLayout.setVisibility(View.INVISIBLE);
                    } else {
                        activity.listView.stopLoadMore();
                    }
                }
                break;
            case 0x02:
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.loadingImage.setVisibility(View.VISIBLE);
                activity.loadingImage
                        .setImageResource(R.drawable.feed_item_downloading_anim_icon);
                ((AnimationDrawable) activity.loadingImage.getDrawable()).start();
                // The first argument, 20, is the same count the result branch uses to detect a
                // short last page.
                activity.friendModel.getSuggestList(20, 1, 1);
                break;

        }

    }

}
