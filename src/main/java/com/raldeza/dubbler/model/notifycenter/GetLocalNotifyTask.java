package com.raldeza.dubbler.model.notifycenter;

import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;

class GetLocalNotifyTask implements Runnable {
    final NotifyCenterModel model;

    GetLocalNotifyTask(NotifyCenterModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // loadNotifies returns a list even on error or when there are no rows, so listeners always
        // receive a list.
        ArrayList<NotifyItem> info = model.mDataHelper.loadNotifies();
        AppLogger.error("NotifyCenterModel", "[[getNotifyDataFromLocal]] info = " + info.toString());
        model.mHandlerGetFromLocalListener.dispatch(info);
    }
}
