/*
 * Long-pressing a notification row opens a one-item delete menu, using the same one-row shift as
 * the click listener to map the position into notifyList. The dialog is stored on the activity so
 * the message handler can dismiss it, and the choice goes to DeleteNotifyDialogListener.
 */
package com.raldeza.dubbler.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.raldeza.dubbler.R;

class NotifyItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NotifyCenterActivity notifyCenterActivity;

    NotifyItemLongClickListener(NotifyCenterActivity activity) {
        this.notifyCenterActivity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        position -= 1;
        if (position >= notifyCenterActivity.notifyList.size() || position < 0) {
            // Returning true consumes the long press even when it hits no notification, so no
            // normal item click follows it.
            return true;
        }
        String[] menus = new String[]{null};
        menus[0] = notifyCenterActivity.getString(R.string.tips_delete);
        AlertDialog.Builder builder = new AlertDialog.Builder(notifyCenterActivity);
        notifyCenterActivity.dialog = builder.setItems(menus,
                new DeleteNotifyDialogListener(this, position)).create();

        notifyCenterActivity.dialog.show();
        return true;
    }
}
