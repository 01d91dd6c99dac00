/*
 * Handles the choice made in the long-press menu on a notification row. Picking the delete item
 * logs a statistics event, shows a progress tip and asks the model to delete the notification by
 * id. NotifyCenterHandler's delete case later dismisses the same tip and removes the row.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.TipsDialog;

class DeleteNotifyDialogListener implements DialogInterface.OnClickListener {
    final NotifyItemLongClickListener parentListener;
    final int position;

    DeleteNotifyDialogListener(NotifyItemLongClickListener listener, int position) {
        this.parentListener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Index 0 is the only menu entry, the delete item built by
            // NotifyItemLongClickListener.
            case 0:
                // The list may have been replaced since the menu opened, so position is checked
                // against its size again before use.
                if (parentListener.notifyCenterActivity.notifyList.size() > position) {
                    StatisticsEvent event = new StatisticsEvent();
                    event.category = "msg.deleteNewsList";
                    event.identifier = "notification.delete";
                    event.sample = 1;
                    event.value = 1;
                    // The notification's type is recorded as text in extra1.
                    event.extra1 = String.valueOf(parentListener.notifyCenterActivity.notifyList.get(position).type);
                    StatisUtils.formatEvent(event);
                    long id = parentListener.notifyCenterActivity.notifyList
                            .get(position).id;
                    TipsDialog.getInstance().show(parentListener.notifyCenterActivity,
                            parentListener.notifyCenterActivity.getString(R.string.notify_deleteing));
                    parentListener.notifyCenterActivity.model.deleteNotifyById(id);
                }
                break;
            default:
                break;
        }
    }
}
