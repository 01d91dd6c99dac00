/*
 * Main-thread handler that applies notification-center results to the activity's list view,
 * adapter and empty view. Codes 1 to 3 redraw the list, start a pull refresh, or reset the list
 * and scroll to the top. The id-resource codes deliver lists loaded from local storage or from the
 * server, and the result of deleting one notification. Server replies also clear the isLoading and
 * isLoadingMore flags set by NotifyListScrollListener and stop the matching spinner, so a new
 * refresh or load-more can begin.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.notifycenter.NotifyItem;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.TipsDialog;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.ErrorMessages;

import java.util.ArrayList;

class NotifyCenterHandler extends Handler {
    final NotifyCenterActivity notifyCenterActivity;

    NotifyCenterHandler(NotifyCenterActivity activity) {
        this.notifyCenterActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null adapter is skipped instead of being redrawn.
                if (notifyCenterActivity.adapter != null) {
                    notifyCenterActivity.adapter.notifyDataSetChanged();
                }
                break;

            case 2:
                // do refresh.
                notifyCenterActivity.listView.startRefresh();
                notifyCenterActivity.listView.setSelection(0);
                break;

            case 3:
                notifyCenterActivity.listView.reset();
                notifyCenterActivity.listView.setSelection(0);
                break;

            case R.id.notify_got_from_local:
                // A null obj leaves the current list, footer and pull-load state untouched.
                if (msg.obj != null) {
                    if (notifyCenterActivity.dialog != null && notifyCenterActivity.dialog.isShowing()) {
                        notifyCenterActivity.dialog.dismiss();
                    }
                    // The received list replaces notifyList, which the adapter reads directly
                    // through the activity.
                    notifyCenterActivity.notifyList = (ArrayList<NotifyItem>) msg.obj;
                    notifyCenterActivity.adapter.notifyDataSetChanged();
                    // The load-more footer follows the saved has-more flag, but an empty list
                    // hides it anyway.
                    notifyCenterActivity.listView.setLoadMoreViewVisible(UserPreferences.getInstance()
                            .isNotifyHasMore());
                    // The empty view is only hidden here, never shown; showing it is left to the
                    // delete case.
                    if (notifyCenterActivity.notifyList.size() > 0) {
                        notifyCenterActivity.emptyView.setVisibility(View.GONE);
                    } else {
                        // Hide load more footer.
                        notifyCenterActivity.listView.setLoadMoreViewVisible(false);
                    }
                    // Pull-to-load follows the has-more flag even when the list is empty.
                    notifyCenterActivity.listView.setPullLoadEnable(UserPreferences.getInstance()
                            .isNotifyHasMore());
                }
                break;

            case R.id.notify_got_from_server:
                // Footer and pull-load state are set before success is checked, so they follow the
                // flag even on failure; on error the footer is hidden again below.
                notifyCenterActivity.listView.setPullLoadEnable(UserPreferences.getInstance()
                        .isNotifyHasMore());
                notifyCenterActivity.listView.setLoadMoreViewVisible(UserPreferences.getInstance()
                        .isNotifyHasMore());
                // Only the operation whose flag is set gets stopped; a reply while neither flag is
                // set skips both blocks.
                if (notifyCenterActivity.isLoading) {
                    notifyCenterActivity.isLoading = false;
                    notifyCenterActivity.listView.stopRefresh();
                    if (msg.arg1 == R.id.notify_got_from_server_success) {
                        // The last-refresh time is recorded only when the server call succeeded.
                        notifyCenterActivity.listView.setLastRefreshTime(System.currentTimeMillis());
                    }
                }
                if (notifyCenterActivity.isLoadingMore) {
                    notifyCenterActivity.isLoadingMore = false;
                    notifyCenterActivity.listView.stopLoadMore();
                }
                if (msg.arg1 == R.id.notify_got_from_server_success) {
                    if (notifyCenterActivity.dialog != null && notifyCenterActivity.dialog.isShowing()) {
                        notifyCenterActivity.dialog.dismiss();
                    }
                    // A success that carries a null list keeps the existing list.
                    if (msg.obj != null) {
                        notifyCenterActivity.notifyList = (ArrayList<NotifyItem>) msg.obj;
                        notifyCenterActivity.adapter.notifyDataSetChanged();
                        if (notifyCenterActivity.notifyList.size() > 0) {
                            notifyCenterActivity.emptyView.setVisibility(View.GONE);
                        } else {
                            notifyCenterActivity.listView.setLoadMoreViewVisible(false);
                        }
                    }
                } else {
                    // Hide load more footer when error.
                    notifyCenterActivity.listView.setLoadMoreViewVisible(false);
                }
                break;

            case R.id.notify_delete_from_server:
                TipsDialog.getInstance().dismiss();
                if (msg.arg1 == R.id.notify_delete_from_server_success) {
                    // obj carries the deleted notification's id as a Long.
                    long removeId = (Long) msg.obj;
                    // The model's copy is removed before the in-memory list, and this happens even
                    // if no row matches the id.
                    notifyCenterActivity.model.deleteMsg(removeId);
                    if (notifyCenterActivity.notifyList != null && notifyCenterActivity.notifyList.size() > 0) {
                        int removePosition = -1;
                        // Linear search by id; removePosition stays -1 if the row is already gone,
                        // and then nothing is removed.
                        for (int i = 0; i < notifyCenterActivity.notifyList.size(); i++) {
                            if (notifyCenterActivity.notifyList.get(i).id == removeId) {
                                removePosition = i;
                                break;
                            }
                        }
                        if (removePosition != -1
                                && removePosition < notifyCenterActivity.notifyList.size()) {
                            notifyCenterActivity.notifyList.remove(removePosition);
                        }
                        // The redraw is sent as message 1, so it runs on a later pass of the
                        // looper and not inside this case.
                        notifyCenterActivity.handler.sendEmptyMessage(1);
                        // Once the last row has been deleted, the empty view is shown.
                        if (notifyCenterActivity.notifyList == null
                                || notifyCenterActivity.notifyList.size() == 0) {
                            notifyCenterActivity.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any other arg1 counts as a failure and shows the error tip for the
                    // msg.deleteNewsList category.
                    ToastHelper.getInstance(notifyCenterActivity.getApplicationContext())
                            .show(ErrorMessages.getMessage("error_tips",
                                            "msg.deleteNewsList",
                                            -1),
                                    1);
                }
                break;
        }
    }
}
