package com.raldeza.dubbler.model.notifycenter;

import com.raldeza.dubbler.api.msg.MsgDeleteNewListBuilder;
import com.raldeza.dubbler.api.msg.MsgDeleteNewListRequest;
import com.raldeza.dubbler.api.msg.MsgDeleteNewListResponse;
import com.remote.api.ApiClient;

import java.util.ArrayList;

class DeleteNotifyTask implements Runnable {
    final long msgId;
    final NotifyCenterModel model;

    DeleteNotifyTask(NotifyCenterModel model, long msgId) {
        this.model = model;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(msgId);
        MsgDeleteNewListRequest request = null;
        try {
            request = new MsgDeleteNewListBuilder(ids).getRequest();
            request.setIgnoreResult(true);
            MsgDeleteNewListResponse response = ApiClient.execute(model.mContext, request);
            // Only result 0 counts as success. A null or nonzero response dispatches nothing;
            // failure is dispatched only when an exception is thrown.
            if (response != null && response.result == 0) {
                // The message id goes with the event so listeners can tell which item was deleted.
                model.mHandlerDeleteFromServerListener.dispatch(NotifyCenterModel.NOTIFY_DELETE_FROM_SERVER_SUCCESS, -1, msgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            model.mHandlerDeleteFromServerListener.dispatch(NotifyCenterModel.NOTIFY_DELETE_FROM_SERVER_FAILED, -1, msgId);
        }
    }
}
