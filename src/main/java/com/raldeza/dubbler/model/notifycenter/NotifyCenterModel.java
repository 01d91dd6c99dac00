package com.raldeza.dubbler.model.notifycenter;

import android.content.Context;
import android.os.Handler;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.News;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.ModelRegistry;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;

/**
 * Notification-center model. It loads, syncs and deletes notify items on CustomThreadPool, and
 * each result goes to the handlers in the matching registry.
 */
public class NotifyCenterModel extends BaseModel implements LifecycleAware {

    /**
     * NewMsgCountReceiver handles this action by adding one to the stored new-message count.
     */
    public static final String ADD_NEW_MSG_COUNT ="com.raldeza.dubbler.feed.upload.failed";

    public static final int NOTIFY_GET_FROM_LOCAL = R.id.notify_got_from_local;
    public static final int NOTIFY_GET_FROM_SERVER = R.id.notify_got_from_server;
    public static final int NOTIFY_GET_FROM_SERVER_SUCCESS = R.id.notify_got_from_server_success;
    public static final int NOTIFY_GET_FROM_SERVER_FAILED = R.id.notify_got_from_server_failed;
    public static final int NOTIFY_DELETE_FROM_SERVER = R.id.notify_delete_from_server;
    public static final int NOTIFY_DELETE_FROM_SERVER_SUCCESS = R.id.notify_delete_from_server_success;
    public static final int NOTIFY_DELETE_FROM_SERVER_FAILED = R.id.notify_delete_from_server_failed;

    /**
     * Second argument of get-from-server dispatches: 1 when the server reports no more pages, 2
     * when hasMore is true.
     */
    public static final int ALL_MSG_DOWNLOAD = 1;
    public static final int MSG_DOWNLOAD_PROCESS = 2;

    private static final String TAG ="NotifyCenterModel";

    HandlerRegistry mHandlerGetFromLocalListener;
    HandlerRegistry mHandlerGetFromServerListener;
    HandlerRegistry mHandlerDeleteFromServerListener;
    Context mContext;
    NotifyDataStore mDataHelper;


    protected NotifyCenterModel() {
    }


    /**
     * Every field stays null until this runs, so it must be called before any other method.
     */
    @Override
    protected void init(Context context) {
        mContext = context;
        mDataHelper = new NotifyDataStore(context);
        mHandlerGetFromLocalListener  = new HandlerRegistry(NOTIFY_GET_FROM_LOCAL);
        mHandlerGetFromServerListener = new HandlerRegistry(NOTIFY_GET_FROM_SERVER);
        mHandlerDeleteFromServerListener = new HandlerRegistry(NOTIFY_DELETE_FROM_SERVER);
    }

    public void clearData() {
        mDataHelper.clearUserData();
    }

    public boolean updateMsgStatus(long id, int status) {
        return mDataHelper.updateStatus(id, status);
    }

    public boolean deleteMsg(long id) {
        return mDataHelper.deleteById(id);
    }

    public void registeGetLocalListener(Handler listener) {
        mHandlerGetFromLocalListener.register(listener);
    }

    public void unRegisteGetLocalListener(Handler listener) {
        mHandlerGetFromLocalListener.unregister(listener);
    }

    public void registeGetServerListener(Handler listener) {
        mHandlerGetFromServerListener.register(listener);
    }

    public void unRegisteGetServerListener(Handler listener) {
        mHandlerGetFromServerListener.unregister(listener);
    }

    public void registeDeleteListener(Handler listener) {
        mHandlerDeleteFromServerListener.register(listener);
    }
    public void unRegisteDeleteListener(Handler listener) {
        mHandlerDeleteFromServerListener.unregister(listener);
    }

    public void getNotifyListFromLocal() {
        CustomThreadPool.getInstance().excute(new CancellableTask(new GetLocalNotifyTask(this)));
    }

    /**
     * isCleanData becomes the task's loadMore. When true, local rows are cleared and the fetch
     * restarts from since id 0.
     */
    public void getNotifyListFromServer(boolean isCleanData) {
        CustomThreadPool.getInstance().excute(new CancellableTask(new GetServerNotifyTask(this, isCleanData)));
    }

    public void deleteNotifyById(long msgId) {
        CustomThreadPool.getInstance().excute(new CancellableTask(new DeleteNotifyTask(this, msgId)));
    }

    /**
     * Returns the smallest id in the list, or 0 for null or empty. Example: ids 15, 9, 12 give 9.
     * This becomes the since id for the next fetch.
     */
    final long searchNewsLastID(News[] newsList) {
        long lastID = 0;
        if (newsList != null && newsList.length > 0) {
            lastID = newsList[0].id;
            for (News news : newsList) {
                if (lastID > news.id) {
                    lastID = news.id;
                }
            }
        }
        return lastID;
    }

    @Override
    public synchronized void onDestroy() {
        // Removes the cached instance, so the next lookup through ModelRegistry creates a new
        // model.
        ModelRegistry.getShared().removeCached(NotifyCenterModel.class);
    }
}
