package com.raldeza.dubbler.model.notifycenter;

import com.raldeza.dubbler.api.News;
import com.raldeza.dubbler.api.msg.MsgBuilder;
import com.raldeza.dubbler.api.msg.MsgResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.remote.api.ApiClient;

import java.util.ArrayList;

/**
 * Fetches up to 20 notifies after the saved since id, saves them locally and reports through the
 * get-from-server registry.
 */
class GetServerNotifyTask implements Runnable {
    final NotifyCenterModel model;
    final boolean loadMore;

    GetServerNotifyTask(NotifyCenterModel model, boolean loadMore) {
        this.model = model;
        this.loadMore = loadMore;
    }

    @Override
    public void run() {
        MsgResponse response;
        long sinceID;
        try {
            sinceID = UserPreferences.getInstance().getNotifyLastTime();
            if (loadMore) {
                // A full reload ignores the saved since id.
                sinceID = 0;
            }
            response = ApiClient.execute(model.mContext, new MsgBuilder(20, sinceID).getRequest());
            if (response != null) {
                if (response.newsList != null && response.newsList.length > 0) {
                    long lastId = model.searchNewsLastID(response.newsList);
                    // The next incremental fetch starts from the smallest id in this page.
                    UserPreferences.getInstance().setNotifyLastTime(lastId);

                    if (loadMore) {
                        // Clearing first makes a full reload replace all of the current user's
                        // rows instead of merging.
                        model.mDataHelper.clearUserData();
                        for (News news : response.newsList) {
                            model.mDataHelper.saveNews(news);
                        }
                    } else {
                        for (News news : response.newsList) {
                            model.mDataHelper.saveNews(news);
                        }
                    }

                    // Reloads from the store, so listeners get every stored row ordered by
                    // createTime, not only this page.
                    ArrayList<NotifyItem> newsList = model.mDataHelper.loadNotifies();
                    UserPreferences.getInstance().setNotifyHasMore(response.hasMore);
                    model.mHandlerGetFromServerListener.dispatch(NotifyCenterModel.NOTIFY_GET_FROM_SERVER_SUCCESS, !response.hasMore ? NotifyCenterModel.ALL_MSG_DOWNLOAD : NotifyCenterModel.MSG_DOWNLOAD_PROCESS, newsList);
                    return;
                } else {
                    UserPreferences.getInstance().setNotifyHasMore(response.hasMore);
                    model.mHandlerGetFromServerListener.dispatch(NotifyCenterModel.NOTIFY_GET_FROM_SERVER_SUCCESS, response.hasMore ? NotifyCenterModel.MSG_DOWNLOAD_PROCESS : NotifyCenterModel.ALL_MSG_DOWNLOAD, null);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a null response or any exception. Both report failure with ALL_MSG_DOWNLOAD.
        model.mHandlerGetFromServerListener.dispatch(NotifyCenterModel.NOTIFY_GET_FROM_SERVER_FAILED, NotifyCenterModel.ALL_MSG_DOWNLOAD, null);
    }
}
